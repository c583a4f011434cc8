/*
 * Outer holder for wallpaper source records. RecordsBean describes one picture or video: its full
 * and small URLs, title, category, duration and a selection flag.
 */
package com.kk.garden.model;

/**
 * Wallpaper sources; RecordsBean is one image or video of a local album.
 */
public class WallPaperSourceBean {

    /**
     * Several fields, among them type, title and categoryName, can be set but not read back
     * through this class.
     */
    public static class RecordsBean {
        private int type;
        private String sourceUrl;
        private String sourceUrlSmall;
        private String title;
        private boolean locationType;
        private String categoryName;
        private long duration;
        /**
         * Starts false and changes only through setSelected.
         */
        private boolean selected;

        public void setType(int type) {
            this.type = type;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getSourceUrlSmall() {
            return sourceUrlSmall;
        }

        public void setSourceUrlSmall(String sourceUrlSmall) {
            this.sourceUrlSmall = sourceUrlSmall;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLocationType(boolean locationType) {
            this.locationType = locationType;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
