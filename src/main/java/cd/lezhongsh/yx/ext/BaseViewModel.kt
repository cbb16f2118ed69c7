package cd.lezhongsh.yx.ext

import androidx.lifecycle.ViewModel

/**
 * BaseViewModel 基类
 */
open class BaseViewModel : ViewModel()
