// Stand-in for the lljjcoder city picker (com.lljjcoder), not served here: only the members this app calls.
package com.lljjcoder.style.citycustome;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.List;

public class CustomCityPicker {
    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (config != null) pick(config.getCityData(), 0, new CustomCityData[3]);
    }

    private void pick(List<CustomCityData> items, int level, CustomCityData[] chosen) {
        if (items == null || items.isEmpty()) return;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getName();
        ArrayAdapter<String> adapter = config.getCustomItemLayout() != 0 && config.getCustomItemTextViewId() != 0
                ? new ArrayAdapter<>(context, config.getCustomItemLayout(), config.getCustomItemTextViewId(), names)
                : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        new AlertDialog.Builder(context).setTitle(config.getTitle()).setAdapter(adapter, (dialog, which) -> {
            chosen[level] = items.get(which);
            List<CustomCityData> next = chosen[level].getList();
            // The PRO type stops after the province pick. Other types step through up to three
            // dialogs, one per level, where the library shows all its wheels in one view.
            if (level < 2 && config.getWheelType() != CustomConfig.WheelType.PRO && next != null && !next.isEmpty()) pick(next, level + 1, chosen);
            else if (listener != null) listener.onSelected(chosen[0], chosen[1], chosen[2]);
        }).show();
    }
}
