package com.garlelio.gainer.rwapp.model.reponse;

import json.JsonKey;

import java.io.Serializable;
import java.util.List;

import api.ApiResult;

/**
 * Wire keys differ from several field names, so rename fields freely but keep each JsonKey as it
 * is.
 */
public class AttendanceResponse extends ApiResult {

    @JsonKey("isNovice")
    public boolean novice;

    @JsonKey("signInOffer")
    public SignData signData;

    @JsonKey("offers")
    public List<AttendanceData> offers;

    public static class AttendanceData implements Serializable {

        @JsonKey("id")
        public long id;

        @JsonKey("payout")
        public long payout;

        /**
         * The JSON key logoImageUrl is stored in icon.
         */
        @JsonKey("logoImageUrl")
        public String icon;

        @JsonKey("title")
        public String title;

        @JsonKey("link")
        public String link;

        @JsonKey("schedule")
        public String schedule;

        @JsonKey("status")
        public String status;

        /**
         * The JSON key questions is stored in novices.
         */
        @JsonKey("questions")
        public List<QuestionData> novices;
    }

    public static class QuestionData implements Serializable {

        @JsonKey("id")
        public long id;

        @JsonKey("title")
        public String question;

        @JsonKey("options")
        public List<String> options;

        @JsonKey("answer")
        public int correctAnswer; //正确答案索引，小于0代表未作答

        /**
         * Index 0 counts as answered, so only negative values hide the answer.
         */
        public boolean isShowAnswer() {
            return correctAnswer >= 0;
        }
    }

    public static class SignData implements Serializable {
        @JsonKey("id")
        public long id;

        @JsonKey("payout")
        public long payout;

        @JsonKey("title")
        public String title;

        @JsonKey("status")
        public String status;
    }
}
