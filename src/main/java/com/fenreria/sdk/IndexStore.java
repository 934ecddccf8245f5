package com.fenreria.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline index of one page: its URL without query (the id), its HTML asset and the resources it
 * refers to. Saved as snake_case JSON in the page's "_config" file.
 */
public class IndexStore {
    private String url;
    private AssetConfig htmlAsset;
    private List<AssetConfig> resources = new ArrayList<>();
    private transient long lastModified;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return url;
    }

    public AssetConfig getHtmlAssetConfig() {
        return htmlAsset;
    }

    public void setHtmlAsset(AssetConfig htmlAsset) {
        this.htmlAsset = htmlAsset;
    }

    public List<AssetConfig> getResources() {
        return resources;
    }

    /**
     * An asset whose URL is the page's becomes the HTML asset; any other is a resource.
     */
    public void addAsset(AssetConfig asset) {
        if (url != null && url.equals(asset.getId())) {
            htmlAsset = asset;
        } else {
            putAsset(asset.getUrl(), asset);
        }
    }

    /**
     * Replaces the resource with the same URL, or adds it.
     */
    public void putAsset(String assetUrl, AssetConfig asset) {
        asset.setUrl(assetUrl);
        for (int i = 0; i < resources.size(); i++) {
            if (assetUrl.equals(resources.get(i).getUrl())) {
                resources.set(i, asset);
                return;
            }
        }
        resources.add(asset);
    }

    public void putPlaceholder(String assetUrl, String path, long cacheTime) {
        AssetConfig asset = new AssetConfig();
        asset.setFilePath(path);
        asset.setCacheTime(cacheTime);
        putAsset(assetUrl, asset);
    }

    public void updateAsset(String assetUrl, String path, long cacheTime) {
        AssetConfig asset = getAsset(assetUrl);
        if (asset == null) {
            putPlaceholder(assetUrl, path, cacheTime);
        } else {
            asset.setFilePath(path);
            asset.setCacheTime(cacheTime);
        }
    }

    public AssetConfig getAsset(String assetUrl) {
        if (htmlAsset != null && assetUrl.equals(htmlAsset.getUrl())) {
            return htmlAsset;
        }
        for (AssetConfig asset : resources) {
            if (assetUrl.equals(asset.getUrl())) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Keeps this index's entries and adds those of the other that this one lacks.
     */
    public IndexStore merge(IndexStore other) {
        if (htmlAsset == null) {
            htmlAsset = other.htmlAsset;
        }
        for (AssetConfig asset : other.resources) {
            if (getAsset(asset.getUrl()) == null) {
                resources.add(asset);
            }
        }
        return this;
    }

    /**
     * Valid when the page's HTML file is recorded.
     */
    public boolean isValid() {
        return url != null && htmlAsset != null && htmlAsset.getFilePath() != null;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public static class AssetConfig {
        private String url;
        private String filePath;
        private long createTime;
        private long cacheTime;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The URL without its query, the key of the page an HTML asset belongs to.
         */
        public String getId() {
            return url == null ? null : UrlUtils.stripQuery(url);
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getCacheTime() {
            return cacheTime;
        }

        public void setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
        }
    }
}
