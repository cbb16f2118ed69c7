// Stand-in for the lljjcoder city picker (com.lljjcoder), not served here: only the members this app calls.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.List;

public class CustomConfig {
    public enum WheelType {
        PRO
    }

    private final String title;
    private final WheelType wheelType;
    private final List<CustomCityData> cityData;
    private final int itemLayout, itemTextViewId;

    private CustomConfig(Builder b) {
        title = b.title;
        wheelType = b.wheelType;
        cityData = b.cityData;
        itemLayout = b.itemLayout;
        itemTextViewId = b.itemTextViewId;
    }

    public String getTitle() {
        return title;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public List<CustomCityData> getCityData() {
        return cityData;
    }

    public int getCustomItemLayout() {
        return itemLayout;
    }

    public int getCustomItemTextViewId() {
        return itemTextViewId;
    }

    public static class Builder {
        private String title;
        private WheelType wheelType;
        private List<CustomCityData> cityData;
        private int itemLayout, itemTextViewId;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * This count and the three cyclic flags below are ignored, because this stub picks from
         * list dialogs instead of the library's wheels.
         */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            wheelType = type;
            return this;
        }

        public Builder setCityData(List<CustomCityData> data) {
            cityData = data;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            itemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            itemTextViewId = id;
            return this;
        }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
