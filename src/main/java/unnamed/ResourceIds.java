/*
 * Integer resource ids grouped by kind: layouts, view ids and one styleable attribute set with its
 * index constants. Code refers to a resource through these names. The values themselves are not
 * meaningful to compare or compute with.
 */
package unnamed;

public final class ResourceIds {

    public static final class Layout {
        public static final int empty_view = 2131427406;
        public static final int error_view = 2131427407;
        public static final int loading_view = 2131427486;
        public static final int no_network_view = 2131427524;
    }

    public static final class Styleable {
        public static final int[] MultipleStatusView = new int[]{2130903290, 2130903369, 2130903386, 2130903624, 2130903705};
        /**
         * Each index is a position in the MultipleStatusView array; errorView is 2, the third
         * entry. Attributes obtained with that array are read at these indices, so reordering the
         * array requires renumbering them.
         */
        public static final int MultipleStatusView_contentView = 0;
        public static final int MultipleStatusView_emptyView = 1;
        public static final int MultipleStatusView_errorView = 2;
        public static final int MultipleStatusView_loadingView = 3;
        public static final int MultipleStatusView_noNetworkView = 4;
    }

    public static final class Id {
        public static final int content_view = 2131230913;
        public static final int empty_retry_view = 2131230959;
        public static final int empty_view = 2131230960;
        public static final int empty_view_tv = 2131230961;
        public static final int error_retry_view = 2131230967;
        public static final int error_view = 2131230968;
        public static final int error_view_tv = 2131230969;
        public static final int loading_view = 2131231119;
        public static final int no_network_retry_view = 2131231209;
        public static final int no_network_view = 2131231210;
        public static final int no_network_view_tv = 2131231211;
        public static final int progressBar = 2131231243;
        public static final int tvTip = 2131231434;
    }
}
