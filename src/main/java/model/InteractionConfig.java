package model;

import com.google.gson.annotations.SerializedName;

/**
 * The interaction guide of a dynamic ad widget, as its render JSON gives it: the guide type, its
 * text and its distance from the bottom in dp.
 */
public class InteractionConfig {
    @SerializedName("interactType")
    private String interactType;

    @SerializedName("guideText")
    private String guideText;

    @SerializedName("bottomMargin")
    private int bottomMargin;

    public String getInteractType() {
        return interactType;
    }

    public String getGuideText() {
        return guideText;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
