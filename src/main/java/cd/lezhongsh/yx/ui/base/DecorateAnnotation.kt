/*
 * Runtime-visible class annotation carrying a tag, plus optional title and statusBarColor strings.
 */
package cd.lezhongsh.yx.ui.base

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DecorateAnnotation(val tag: String, val title: String = "", val statusBarColor: String = "")
