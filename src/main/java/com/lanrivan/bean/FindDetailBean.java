/*
 * Holds a two-level thread: data.list contains the answers to a question, and each answer carries
 * its own answers list of replies. Only an answer's liked flag can change from code, through
 * setLiked; everything else is read-only after decoding.
 */
package com.lanrivan.bean;

import java.util.List;

/**
 * Answers to a question, each with its replies (user/question/answer-info-get).
 */
public class FindDetailBean {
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
        /**
         * There is no nextPage or hasNextPage here, unlike the paged beans, so answers arrive as
         * one list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String userName;
            private String ico;
            private String content;
            private String createTime;
            /**
             * likeCnt is a String while answerCnt is an int, so when missing, likeCnt reads null
             * but answerCnt reads 0.
             */
            private String likeCnt;
            private int answerCnt;
            private boolean liked;
            /**
             * Null when the payload sends no replies for this answer.
             */
            private List<AnswersBean> answers;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getIco() {
                return ico;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getLikeCnt() {
                return likeCnt;
            }

            public int getAnswerCnt() {
                return answerCnt;
            }

            public boolean isLiked() {
                return liked;
            }

            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            public List<AnswersBean> getAnswers() {
                return answers;
            }

            /**
             * Replies hold no nested list, so the thread never goes deeper than two levels.
             */
            public static class AnswersBean {
                private int id;
                private String userName;
                /**
                 * A second user name held beside userName; both are plain strings and either may
                 * be null.
                 */
                private String answerUserName;
                private String content;

                public int getId() {
                    return id;
                }

                public String getUserName() {
                    return userName;
                }

                public String getAnswerUserName() {
                    return answerUserName;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
