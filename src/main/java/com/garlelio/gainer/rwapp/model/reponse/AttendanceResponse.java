/*
 * Gson model of an attendance response: a novice flag, one sign-in offer and a list of offers,
 * each of which may carry quiz questions. Every nested type implements Serializable.
 */
package com.garlelio.gainer.rwapp.model.reponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import result.ApiResult;

public class AttendanceResponse extends ApiResult {

    @SerializedName("isNovice")
    public boolean novice;

    @SerializedName("signInOffer")
    public SignData signData;

    @SerializedName("offers")
    public List<AttendanceData> offers;

    public static class AttendanceData implements Serializable {

        @SerializedName("id")
        public long id;

        @SerializedName("payout")
        public long payout;

        /**
         * The JSON key logoImageUrl is stored in icon, so a rename must keep this annotation.
         */
        @SerializedName("logoImageUrl")
        public String icon;

        @SerializedName("title")
        public String title;

        @SerializedName("link")
        public String link;

        @SerializedName("schedule")
        public String schedule;

        @SerializedName("status")
        public String status;

        /**
         * The JSON key questions is stored in novices, and each entry becomes a QuestionData.
         */
        @SerializedName("questions")
        public List<QuestionData> novices;
    }

    public static class QuestionData implements Serializable {

        @SerializedName("id")
        public long id;

        /**
         * The question text comes from the JSON title key.
         */
        @SerializedName("title")
        public String question;

        @SerializedName("options")
        public List<String> options;

        @SerializedName("answer")
        public int correctAnswer; //正确答案索引，小于0代表未作答

        /**
         * True for any index of 0 or more. For example, an answer of -1 gives false and an answer
         * of 0 gives true.
         */
        public boolean isShowAnswer() {
            return correctAnswer >= 0;
        }
    }

    public static class SignData implements Serializable {
        @SerializedName("id")
        public long id;

        @SerializedName("payout")
        public long payout;

        @SerializedName("title")
        public String title;

        @SerializedName("status")
        public String status;
    }
}
