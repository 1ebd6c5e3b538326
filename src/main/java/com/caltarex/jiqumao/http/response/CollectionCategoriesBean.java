/*
 * Holds a list of category entries. Each entry is a TypesBean with counts, ids, a title, a remark
 * and its own list of WorksListBean items. Both nested classes implement Android's Parcelable, so
 * a TypesBean can be flattened into a Parcel together with its works list and rebuilt from it. In
 * each class, writeToParcel, the Parcel constructor and readFromParcel walk the fields in one
 * shared order, and that order is the only thing tying the written values back to their fields.
 * The outer holder itself is not Parcelable.
 */
package com.caltarex.jiqumao.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollectionCategoriesBean {

    /**
     * Null until setTypes is called; the getter returns the stored list itself, so changes made
     * through it are seen here.
     */
    private List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    /**
     * One category entry; flag and workNum are plain ints kept as given, with no range checks.
     */
    public static class TypesBean implements Parcelable {

        private int workNum;
        private int flag;
        private String remark;
        private int id;
        private String title;
        private int userId;
        private List<WorksListBean> worksList;

        public int getWorkNum() {
            return workNum;
        }

        public void setWorkNum(int workNum) {
            this.workNum = workNum;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public List<WorksListBean> getWorksList() {
            return worksList;
        }

        public void setWorksList(List<WorksListBean> worksList) {
            this.worksList = worksList;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Writes int, int, typed list, string, int, string, int, which differs from the field
         * declaration order; any reader must take the same seven slots in exactly this sequence or
         * every later field lands in the wrong one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.workNum);
            dest.writeInt(this.flag);
            // Each WorksListBean is written through its own writeToParcel, so the nested list
            // travels in full; a null list is written as a marker that createTypedArrayList turns
            // back into null.
            dest.writeTypedList(this.worksList);
            dest.writeString(this.remark);
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.userId);
        }

        /**
         * Refills an existing instance in the same order as the Parcel constructor, overwriting
         * every field and replacing worksList with a newly created list.
         */
        public void readFromParcel(Parcel source) {
            this.workNum = source.readInt();
            this.flag = source.readInt();
            // Needs WorksListBean.CREATOR to rebuild each element; the length stored in the Parcel
            // decides how many elements are read.
            this.worksList = source.createTypedArrayList(WorksListBean.CREATOR);
            this.remark = source.readString();
            this.id = source.readInt();
            this.title = source.readString();
            this.userId = source.readInt();
        }

        /**
         * Leaves ints at 0 and references null, for building an entry field by field with the
         * setters.
         */
        public TypesBean() {
        }

        /**
         * For an entry written with workNum 5, flag 1 and an empty worksList, the first two
         * readInt calls yield 5 and 1, the list read yields an empty ArrayList, and remark is read
         * next.
         */
        protected TypesBean(Parcel in) {
            this.workNum = in.readInt();
            this.flag = in.readInt();
            this.worksList = in.createTypedArrayList(WorksListBean.CREATOR);
            this.remark = in.readString();
            this.id = in.readInt();
            this.title = in.readString();
            this.userId = in.readInt();
        }

        /**
         * Returns 0 because no field is a file descriptor needing special handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field to rebuild TypesBean objects from a
         * Parcel; newArray only allocates an array of nulls of the requested size.
         */
        public static final Creator<TypesBean> CREATOR = new Creator<TypesBean>() {
            @Override
            public TypesBean createFromParcel(Parcel source) {
                return new TypesBean(source);
            }

            @Override
            public TypesBean[] newArray(int size) {
                return new TypesBean[size];
            }
        };

        /**
         * One work inside a category, with name, resource, image and time strings, ids, a type
         * code and like and collect totals, parcelled in its own field order.
         */
        public static class WorksListBean implements Parcelable {

            private String works_name;
            private int totallikecount;
            private String resourceurl;
            private String head_img;
            private String works_type;
            private String ctime;
            private int id;
            private int type;
            private int totalcollectcount;
            private int userid;
            private String content;

            public String getWorks_name() {
                return works_name;
            }

            public void setWorks_name(String works_name) {
                this.works_name = works_name;
            }

            public int getTotallikecount() {
                return totallikecount;
            }

            public void setTotallikecount(int totallikecount) {
                this.totallikecount = totallikecount;
            }

            public String getResourceurl() {
                return resourceurl;
            }

            public void setResourceurl(String resourceurl) {
                this.resourceurl = resourceurl;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getWorks_type() {
                return works_type;
            }

            public void setWorks_type(String works_type) {
                this.works_type = works_type;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTotalcollectcount() {
                return totalcollectcount;
            }

            public void setTotalcollectcount(int totalcollectcount) {
                this.totalcollectcount = totalcollectcount;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Eleven slots in declaration order, strings and ints interleaved; changing a field
             * between int and String also changes which Parcel call must read it on every side.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.works_name);
                dest.writeInt(this.totallikecount);
                dest.writeString(this.resourceurl);
                dest.writeString(this.head_img);
                dest.writeString(this.works_type);
                dest.writeString(this.ctime);
                dest.writeInt(this.id);
                dest.writeInt(this.type);
                dest.writeInt(this.totalcollectcount);
                dest.writeInt(this.userid);
                dest.writeString(this.content);
            }

            /**
             * Overwrites all eleven fields of this instance in write order, so an existing object
             * can be reused.
             */
            public void readFromParcel(Parcel source) {
                this.works_name = source.readString();
                this.totallikecount = source.readInt();
                this.resourceurl = source.readString();
                this.head_img = source.readString();
                this.works_type = source.readString();
                this.ctime = source.readString();
                this.id = source.readInt();
                this.type = source.readInt();
                this.totalcollectcount = source.readInt();
                this.userid = source.readInt();
                this.content = source.readString();
            }

            public WorksListBean() {
            }

            /**
             * Mirror of writeToParcel called by CREATOR; a new field must be added at the same
             * position here, in writeToParcel and in readFromParcel.
             */
            protected WorksListBean(Parcel in) {
                this.works_name = in.readString();
                this.totallikecount = in.readInt();
                this.resourceurl = in.readString();
                this.head_img = in.readString();
                this.works_type = in.readString();
                this.ctime = in.readString();
                this.id = in.readInt();
                this.type = in.readInt();
                this.totalcollectcount = in.readInt();
                this.userid = in.readInt();
                this.content = in.readString();
            }

            /**
             * Used by Parcel.createTypedArrayList in TypesBean to rebuild each element of
             * worksList.
             */
            public static final Creator<WorksListBean> CREATOR = new Creator<WorksListBean>() {
                @Override
                public WorksListBean createFromParcel(Parcel source) {
                    return new WorksListBean(source);
                }

                @Override
                public WorksListBean[] newArray(int size) {
                    return new WorksListBean[size];
                }
            };
        }
    }
}
