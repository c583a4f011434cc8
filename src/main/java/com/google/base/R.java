package com.google.base;

public final class R {

    private R() {
    }

    public static final class raw {
        public static final int real_downloading = 0x7f0e0000;

        private raw() {
        }
    }

    public static final class id {
        public static final int text = 0x7f0801e2;
        public static final int web = 0x7f08023f;

        private id() {
        }
    }

    public static final class style {
        public static final int UtilsTranslateDialogStyleActivity = 0x7f10020c;

        private style() {
        }
    }

    public static final class layout {
        public static final int activity_web = 0x7f0b0021;
        public static final int layout_permission_guide = 0x7f0b0042;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int ic_sys_back = 0x7f070091;

        private drawable() {
        }
    }
}
