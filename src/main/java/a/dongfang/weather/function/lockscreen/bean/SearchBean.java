/*
 * Gson model for a three-level JSON tree. A top-level SearchBean holds ContentsBeanX groups under
 * "contents", and each group holds ContentsBean leaves under its own "contents". The
 * @SerializedName annotations bind each m-prefixed field to a snake_case JSON key, so a field can
 * be renamed without changing parsing, while editing an annotation value changes which key is
 * read. When a key is absent, Gson leaves object fields null and int fields 0.
 */
package a.dongfang.weather.function.lockscreen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchBean {

    /**
     * The top level and ContentsBeanX share the same six keys and differ only in the element type
     * of their contents list.
     */
    @SerializedName("name")
    public String mName;
    @SerializedName("style")
    public String mStyle;
    @SerializedName("data_type")
    public int mDataType;
    @SerializedName("type")
    public int mType;
    @SerializedName("id")
    public int mId;
    /**
     * Stays null, not empty, when the JSON has no "contents" key, so callers of getContents need a
     * null check.
     */
    @SerializedName("contents")
    public List<ContentsBeanX> mContents;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getStyle() {
        return mStyle;
    }

    public void setStyle(String style) {
        mStyle = style;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public List<ContentsBeanX> getContents() {
        return mContents;
    }

    public void setContents(List<ContentsBeanX> contents) {
        mContents = contents;
    }

    /**
     * Static, so Gson can create it without an enclosing SearchBean instance.
     */
    public static class ContentsBeanX {

        @SerializedName("name")
        public String mName;
        @SerializedName("style")
        public String mStyle;
        @SerializedName("data_type")
        public int mDataType;
        @SerializedName("type")
        public int mType;
        @SerializedName("id")
        public int mId;
        /**
         * Holds the leaf entries, and like the top-level list it stays null when the key is
         * missing.
         */
        @SerializedName("contents")
        public List<ContentsBean> mContents;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getStyle() {
            return mStyle;
        }

        public void setStyle(String style) {
            mStyle = style;
        }

        public int getDataType() {
            return mDataType;
        }

        public void setDataType(int dataType) {
            mDataType = dataType;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public List<ContentsBean> getContents() {
            return mContents;
        }

        public void setContents(List<ContentsBean> contents) {
            mContents = contents;
        }

        /**
         * Leaf entry, static for the same reason. Unlike the upper levels it has no nested
         * contents, and it adds keys such as resource_id, icon, description, cell_size, open_mode
         * and url.
         */
        public static class ContentsBean {

            /**
             * Snake_case keys such as resource_id reach the camel-case fields only through these
             * annotations, because Gson's default naming would look for the key mResourceId.
             */
            @SerializedName("resource_id")
            public int mResourceId;
            @SerializedName("name")
            public String mName;
            @SerializedName("icon")
            public String mIcon;
            @SerializedName("description")
            public String mDescription;
            @SerializedName("cell_size")
            public int mCellSize;
            @SerializedName("id")
            public int mId;
            @SerializedName("type")
            public int mType;
            /**
             * mOpenMode stays 0 and mUrl stays null when their keys are absent from the JSON.
             */
            @SerializedName("open_mode")
            public int mOpenMode;
            @SerializedName("url")
            public String mUrl;

            public int getResourceId() {
                return mResourceId;
            }

            public void setResourceId(int resourceId) {
                mResourceId = resourceId;
            }

            public String getName() {
                return mName;
            }

            public void setName(String name) {
                mName = name;
            }

            public String getIcon() {
                return mIcon;
            }

            public void setIcon(String icon) {
                mIcon = icon;
            }

            public String getDescription() {
                return mDescription;
            }

            public void setDescription(String description) {
                mDescription = description;
            }

            public int getCellSize() {
                return mCellSize;
            }

            public void setCellSize(int cellSize) {
                mCellSize = cellSize;
            }

            public int getId() {
                return mId;
            }

            public void setId(int id) {
                mId = id;
            }

            public int getType() {
                return mType;
            }

            public void setType(int type) {
                mType = type;
            }

            public int getOpenMode() {
                return mOpenMode;
            }

            public void setOpenMode(int openMode) {
                mOpenMode = openMode;
            }

            public String getUrl() {
                return mUrl;
            }

            public void setUrl(String url) {
                mUrl = url;
            }
        }
    }
}
