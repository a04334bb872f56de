/*
 * Holds one page of questions under data, with nextPage and hasNextPage. ListBean and its
 * AttachmentsBean implement Parcelable, so a question and its attachments can pass through an
 * Android Parcel. The parcel format is positional: writeToParcel and the Parcel constructor must
 * treat fields in the same order. Attachments are rebuilt through AttachmentsBean.CREATOR.
 */
package com.lanrivan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Page of questions (user/question/pageList, hot-question).
 */
public class EssayBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private int nextPage;
        /**
         * Reads false when absent.
         */
        private boolean hasNextPage;

        public List<ListBean> getList() {
            return list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public static class ListBean implements Parcelable {
            private int id;
            private String title;
            private String content;
            private String userName;
            private String ico;
            private String createTime;
            /**
             * The counts here and below are text, not numbers, so display uses them as sent.
             */
            private String likeCnt;
            private String answerCnt;
            private String broweCnt;
            private String shareCnt;
            /**
             * Changed through setLiked and written to the parcel as one byte.
             */
            private boolean liked;
            private List<AttachmentsBean> attachments;

            /**
             * With a Parcel constructor declared, Java gives no default constructor, so this
             * public no-argument one is what allows instances to be built without a parcel.
             */
            public ListBean() {
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUserName() {
                return userName;
            }

            public String getIco() {
                return ico;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getLikeCnt() {
                return likeCnt;
            }

            public String getAnswerCnt() {
                return answerCnt;
            }

            public String getBroweCnt() {
                return broweCnt;
            }

            public String getShareCnt() {
                return shareCnt;
            }

            public boolean isLiked() {
                return liked;
            }

            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            public List<AttachmentsBean> getAttachments() {
                return attachments;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order is the contract: the Parcel constructor reads id, then these ten
                // strings, in exactly this sequence. Adding or moving a field here without the
                // same change there shifts every later value.
                dest.writeInt(this.id);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeString(this.userName);
                dest.writeString(this.ico);
                dest.writeString(this.createTime);
                dest.writeString(this.likeCnt);
                dest.writeString(this.answerCnt);
                dest.writeString(this.broweCnt);
                dest.writeString(this.shareCnt);
                // Writes 1 for true and 0 for false; the reader maps any nonzero byte back to
                // true.
                dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
                // writeTypedList writes the size and then each element through its own
                // writeToParcel; a null list is written as size -1.
                dest.writeTypedList(this.attachments);
            }

            /**
             * Used only by CREATOR; it must read fields in the order writeToParcel wrote them.
             */
            protected ListBean(Parcel in) {
                this.id = in.readInt();
                this.title = in.readString();
                this.content = in.readString();
                this.userName = in.readString();
                this.ico = in.readString();
                this.createTime = in.readString();
                this.likeCnt = in.readString();
                this.answerCnt = in.readString();
                this.broweCnt = in.readString();
                this.shareCnt = in.readString();
                this.liked = in.readByte() != 0;
                // Rebuilds each element with AttachmentsBean.CREATOR; a list written as null comes
                // back null, not empty.
                this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
            }

            /**
             * Android looks up this static field by name to rebuild ListBean objects from a
             * parcel.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // Returns an array of nulls sized for bulk unparcelling.
                    return new ListBean[size];
                }
            };

            public static class AttachmentsBean implements Parcelable {
                private String filePath;

                public AttachmentsBean() {
                }

                public String getFilePath() {
                    return filePath;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // filePath is the only field, so the write here and the read below each handle
                    // just that one string.
                    dest.writeString(this.filePath);
                }

                protected AttachmentsBean(Parcel in) {
                    this.filePath = in.readString();
                }

                /**
                 * Consumed by ListBean's createTypedArrayList when attachments are read back.
                 */
                public static final Creator<AttachmentsBean> CREATOR = new Creator<AttachmentsBean>() {
                    @Override
                    public AttachmentsBean createFromParcel(Parcel source) {
                        return new AttachmentsBean(source);
                    }

                    @Override
                    public AttachmentsBean[] newArray(int size) {
                        return new AttachmentsBean[size];
                    }
                };
            }
        }
    }
}
