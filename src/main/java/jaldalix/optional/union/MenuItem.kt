package jaldalix.optional.union

/** A row of the user center's menu: its title, its notice (0 for none), its red dot and its tap. */
class MenuItem(val titleRes: Int,
               val noticeRes: Int,
               var showUpdateDot: Boolean,
               val onClick: () -> Unit)
