/*
 * Gson adapter that turns an ad JSON object into the AdvertData subclass registered for its "type"
 * value. It then fills a nested AdObject from the "admnative" element. parseNativeAds picks the
 * AdObject class from a style id via AdFormat, deserializes it, and copies each asset's data into
 * the @FieldId fields whose id matches. serialize writes the reverse shape, putting the AdObject
 * back under "admnative".
 */
package com.fenreria.sdk;

import com.fenreria.sdk.annotation.FieldId;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AdTypeAdapter implements JsonDeserializer<AdvertData>, JsonSerializer<AdvertData> {

    /**
     * Maps the JSON "type" string to the class to deserialize; an unregistered type makes
     * deserialize return null.
     */
    public Map<String, Class<? extends AdvertData>> typeClasses = new HashMap<>();
    public AdTypeAdapter(){
        // 在msgType为ssp的情况下，使用ClickableAd类反序列化json
        registerType("ssp", ClickableAd.class);
    }

    /**
     * Returns null for absent or JSON-null input and for a style id that AdFormat does not map to
     * a class.
     */
    public static AdObject parseNativeAds(Gson gson, JsonElement admObj, String styleId) {
        if(admObj == null || admObj.isJsonNull()) {
            return null;
        }

        Class clazz = AdFormat.classForCode(styleId);
        if(clazz == null) {
            return null;
        }
        AdObject admObject = (AdObject) gson.fromJson(admObj, clazz);

        // 把assets转换成map结构
        Map<Integer, JsonObject> assetsMap = new HashMap<>();
        AdAsset[] assets = admObject.getAssets();
        if(assets != null) {
            for(AdAsset asset : assets) {
                // Keyed by asset id; if two assets share an id, the later one wins.
                assetsMap.put(asset.getId(), asset.getData());
            }
        }

        // getDeclaredFields covers only fields declared on clazz itself, not inherited ones.
        Field[] fields = clazz.getDeclaredFields();
        for(Field field : fields) {
            FieldId info = field.getAnnotation(FieldId.class);
            if(info != null) {
                // An id with no matching asset yields null here, and that null is passed to Gson.
                JsonObject assetObj = assetsMap.get(info.id());
                Object o = gson.fromJson(assetObj, field.getType());
                try {
                    field.setAccessible(true);
                    field.set(admObject, o);
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return admObject;
    }

    @Override
    public AdvertData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json == null) {
            return null;
        }
        JsonObject ssp = json.getAsJsonObject();
        String msgType = ssp.get("type").getAsString();

        // This is a fresh Gson without this adapter registered, so fromJson below does not
        // re-enter deserialize. Underscore naming maps a field such as styleId to "style_id".
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        Class clazz = typeClasses.get(msgType);
        if(clazz != null) {
            AdvertData advertData = (AdvertData) gson.fromJson(ssp, clazz);
            String defaultStyleId = null;
            // 如果是default_ad，则按sdk的下默认配置解析
            if("sdk".equals(msgType)) {
                JsonElement isDefault = ssp.get("default_ad");
                JsonElement defStyleId = ssp.get("default_ad_styleid");
                boolean b_isDefault = isDefault==null ? false : isDefault.getAsBoolean();
                defaultStyleId = defStyleId==null ? null : defStyleId.getAsString();
                // A non-default sdk ad, or one lacking default_ad, is returned without an
                // AdObject.
                if(b_isDefault==false) {
                    return advertData;
                }
            }

            // For other types, or for a default ad without default_ad_styleid, the ad's own style
            // id chooses the format.
            if(defaultStyleId==null) {
                defaultStyleId = advertData.getStyleId();
            }
            AdObject adObject = AdTypeAdapter.parseNativeAds(gson, ssp.get("admnative"), defaultStyleId);
            advertData.setAdObject(adObject);
            return advertData;
        }
        return null;
    }

    @Override
    public JsonElement serialize(AdvertData src, Type typeOfSrc, JsonSerializationContext context) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        JsonObject image = gson.toJsonTree(src).getAsJsonObject();
        JsonElement admObj = gson.toJsonTree(src.getAdObject());
        // Uses the same "admnative" key that deserialize reads from.
        image.add("admnative", admObj);

        return image;
    }

    public void registerType(String typeName, Class<? extends AdvertData> typeClass) {
        typeClasses.put(typeName, typeClass);
    }
}
