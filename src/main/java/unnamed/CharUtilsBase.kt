package unnamed

/** Base of the app's char helpers, such as CaseInsensitiveChars. */
open class CharUtilsBase
