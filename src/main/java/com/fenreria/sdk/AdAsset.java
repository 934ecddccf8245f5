/*
 * Gson-mapped pieces of an ad's creative. AdAsset pairs an integer id with an untyped JsonObject
 * payload, and the nested classes are plain holders for typed parts such as icon, tag, ad-choices
 * badge, countdown, sponsor, button, video, images and text. Each field is filled from the JSON
 * key named in its SerializedName annotation, and a key missing from the JSON leaves the field at
 * its Java default of null, 0 or false. Only Image and Images can also travel through an Android
 * Parcel: Images writes its array with writeTypedArray and rebuilds it with Image.CREATOR, so both
 * classes must keep their field order in step.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AdAsset {

  @com.google.gson.annotations.SerializedName("id")
  private int id;

  /**
   * Kept as a raw JsonObject rather than a typed class, so callers read or convert its members
   * themselves; it is null when the JSON has no data key.
   */
  @com.google.gson.annotations.SerializedName("data")
  private com.google.gson.JsonObject data;

  public int getId() {
    return this.id;
  }

  public com.google.gson.JsonObject getData() {
    return this.data;
  }

  public String toString() {
    // The data part prints as the JsonObject's JSON text, or as null when it is absent.
    return "AdAsset(id=" + this.getId() + ", data=" + this.getData() + ")";
  }

  public static class Icon {

    @com.google.gson.annotations.SerializedName("image")
    private String image;

    public String getImage() {
      return this.image;
    }

    public String toString() {
      return "AdAsset.Icon(image=" + this.getImage() + ")";
    }
  }

  public static class Tag {

    @com.google.gson.annotations.SerializedName("text")
    private String text;
    @com.google.gson.annotations.SerializedName("color")
    private String color;

    public String getColor() {
      return this.color;
    }

    public String getText() {
      return this.text;
    }

    public String toString() {
      return "AdAsset.Tag(text=" + this.getText() + ", color=" + this.getColor() + ")";
    }
  }

  public static class AdChoices {

    @com.google.gson.annotations.SerializedName("text")
    private String text;
    @com.google.gson.annotations.SerializedName("color")
    private String color;
    @com.google.gson.annotations.SerializedName("url")
    private String url;
    @com.google.gson.annotations.SerializedName("img")
    private String img;

    public String getColor() {
      return this.color;
    }

    public String getImg() {
      return this.img;
    }

    public String getText() {
      return this.text;
    }

    public String getUrl() {
      return this.url;
    }

    public String toString() {
      return "AdAsset.AdChoices(text=" + this.getText() + ", color=" + this.getColor() + ", url=" +
          this.getUrl() + ", img=" + this.getImg() + ")";
    }
  }

  public static class TimeCount {

    @com.google.gson.annotations.SerializedName("interval")
    private int interval;

    public int getInterval() {
      return this.interval;
    }

    public String toString() {
      return "AdAsset.TimeCount(interval=" + this.getInterval() + ")";
    }
  }

  public static class Sponsor {

    @com.google.gson.annotations.SerializedName("text")
    private String text;
    @com.google.gson.annotations.SerializedName("color")
    private String color;

    public String getColor() {
      return this.color;
    }

    public String getText() {
      return this.text;
    }

    public String toString() {
      return "AdAsset.Sponsor(text=" + this.getText() + ", color=" + this.getColor() + ")";
    }
  }

  public static class Button {

    @com.google.gson.annotations.SerializedName("text")
    private String text;
    @com.google.gson.annotations.SerializedName("color")
    private String color;
    @com.google.gson.annotations.SerializedName("stroke")
    private String stroke;

    public String getColor() {
      return this.color;
    }

    public String getStroke() {
      return this.stroke;
    }

    public String getText() {
      return this.text;
    }

    public String toString() {
      return "AdAsset.Button(text=" + this.getText() + ", color=" + this.getColor() + ", stroke=" +
          this.getStroke() + ")";
    }
  }

  public static class Video {

    @com.google.gson.annotations.SerializedName("duration")
    private int duration;
    @com.google.gson.annotations.SerializedName("autoplay")
    private boolean autoplay;
    @com.google.gson.annotations.SerializedName("cover")
    private String cover;
    @com.google.gson.annotations.SerializedName("url")
    private String url;
    /**
     * Width and height are read from the short keys w and h, the same keys Image uses.
     */
    @com.google.gson.annotations.SerializedName("w")
    private int width;
    @com.google.gson.annotations.SerializedName("h")
    private int height;

    public String getCover() {
      return this.cover;
    }

    public int getDuration() {
      return this.duration;
    }

    public int getHeight() {
      return this.height;
    }

    public String getUrl() {
      return this.url;
    }

    public int getWidth() {
      return this.width;
    }

    public boolean isAutoplay() {
      return this.autoplay;
    }

    public String toString() {
      return "AdAsset.Video(duration=" + this.getDuration() + ", autoplay=" +
          this.isAutoplay() + ", cover=" + this.getCover() + ", url=" + this.getUrl() + ", w=" +
          this.getWidth() + ", h=" + this.getHeight() + ")";
    }
  }

  /**
   * Image reference that can be written to and rebuilt from a Parcel, alone or as an element of an
   * Images array.
   */
  public static class Image implements Parcelable {

    @com.google.gson.annotations.SerializedName("url")
    private String url;
    @com.google.gson.annotations.SerializedName("w")
    private int width;
    @com.google.gson.annotations.SerializedName("h")
    private int height;

    /**
     * Parcel uses this creator to rebuild single Image values, and Images passes it to
     * createTypedArray to rebuild each element.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
      @Override
      public Image createFromParcel(Parcel in) {
        return new Image(in);
      }

      @Override
      public Image[] newArray(int size) {
        return new Image[size];
      }
    };

    /**
     * No-argument constructor for building an Image in code through the setters; Gson can also use
     * it to instantiate the class.
     */
    public Image() {

    }

    /**
     * Reads url, width and height in the same order that writeToParcel writes them. A field added
     * to only one side would shift every value after it.
     */
    public Image(Parcel in) {
      url = in.readString();
      width = in.readInt();
      height = in.readInt();
    }


    public int getHeight() {
      return height;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public int getWidth() {
      return width;
    }

    public String toString() {
      return "AdAsset.Image(url=" + this.getUrl() + ", w=" + this.getWidth() + ", h=" +
          this.getHeight() + ")";
    }

    @Override
    public int describeContents() {
      // No file descriptors are written, so no content flags are reported.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(url);
      dest.writeInt(width);
      dest.writeInt(height);
    }
  }

  /**
   * Wrapper that lets a whole array of Image values be parceled in one piece.
   */
  public static class Images implements Parcelable {

    @com.google.gson.annotations.SerializedName("images")
    private Image[] images;

    /**
     * createTypedArray rebuilds each element with Image.CREATOR, and it returns null when a null
     * array was written, so a null field survives the round trip.
     */
    public Images(Parcel in) {
      images = in.createTypedArray(Image.CREATOR);
    }

    public Image[] getImages() {
      return this.images;
    }


    public int describeContents() {
      return 0;
    }

    public String toString() {
      // deepToString prints each Image through its toString, and prints null for a null array.
      return "AdAsset.Images(images=" + Arrays.deepToString(this.getImages()) + ")";
    }

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
      public Images createFromParcel(Parcel in) {
        return new Images(in);
      }

      public Images[] newArray(int size) {
        return new Images[size];
      }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Each element is written through its own writeToParcel, preceded by a marker for null
      // elements, so the reading side must use Image.CREATOR.
      dest.writeTypedArray(images, flags);
    }
  }

  public static class Text {

    @com.google.gson.annotations.SerializedName("text")
    private String text;
    @com.google.gson.annotations.SerializedName("color")
    private String color;

    public String getColor() {
      return this.color;
    }

    public String getText() {
      return this.text;
    }

    public String toString() {
      return "AdAsset.Text(text=" + this.getText() + ", color=" + this.getColor() + ")";
    }
  }
}
