package com.fenreria.sdk;

import com.fenreria.sdk.FieldMapping.FieldId;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RewardedVideo4AdObject extends AdObject {

    //Ad title
    @FieldId(id = 1)
    private AdAssets.Text title;

    //Ad call to action
    @FieldId(id = 3)
    private AdAssets.Button button;

    //Ad description
    @FieldId(id = 8)
    private AdAssets.Text desc;

    //Ad video
    @FieldId(id = 6)
    private AdAssets.Video video;

    //Ad timeCount
    @FieldId(id = 22)
    private AdAssets.TimeCount timeCount;

    //Ad icon
    @FieldId(id = 17)
    private AdAssets.Icon adAvatar;

}
