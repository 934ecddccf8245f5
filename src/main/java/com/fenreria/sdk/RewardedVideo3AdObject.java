package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RewardedVideo3AdObject extends AdObject {

    //Ad title
    @FieldId(id = 1)
    private AdAsset.Text title;

    //Ad call to action
    @FieldId(id = 3)
    private AdAsset.Button button;

    //Ad description
    @FieldId(id = 8)
    private AdAsset.Text desc;

    //Ad video
    @FieldId(id = 6)
    private AdAsset.Video video;

    //Ad timeCount
    @FieldId(id = 22)
    private AdAsset.TimeCount timeCount;

    //Ad icon
    @FieldId(id = 17)
    private AdAsset.Icon adAvatar;

}
