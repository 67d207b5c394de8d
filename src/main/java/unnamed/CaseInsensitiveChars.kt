/*
 * Adds a char comparison that can ignore case, exposed to Java as a static method because of
 * @JvmStatic.
 */
package unnamed

open class CaseInsensitiveChars : CharUtilsBase() {

    companion object {

        /**
         * 自定义的参数忽略大小写的 char 比较器
         */
        @JvmStatic
        fun charEqualsIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean): Boolean =
            if (char1 == char2) {
                true
            } else if (!ignoreCase) {
                false
            } else {
                val u1 = Character.toUpperCase(char1)
                val u2 = Character.toUpperCase(char2)
                // Upper-cased chars are also compared in lower case, so pairs whose upper-case
                // forms differ but lower-case forms match still count as equal.
                u1 == u2 || Character.toLowerCase(u1) == Character.toLowerCase(u2)
            }
    }

}
