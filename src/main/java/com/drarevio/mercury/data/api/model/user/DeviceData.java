/*
 * Describes the client device for sending as JSON: id, name, hardware and platform strings, screen
 * width and height, density, and free-form key-value extras. Builder requires the id and name up
 * front, lets the rest be set in any order, and collects extras without duplicates. build hands
 * its values to the constructor.
 */
package com.drarevio.mercury.data.api.model.user;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceData {

    @SerializedName("device_id")
    public final String deviceId;

    @SerializedName("name")
    public final String name;

    @SerializedName("model")
    public final String model;

    @SerializedName("make")
    public final String make;

    @SerializedName("manufacturer")
    public final String manufacturer;

    @SerializedName("platform")
    public final String platform;

    @SerializedName("width")
    public final int width;

    @SerializedName("height")
    public final int height;

    @SerializedName("density")
    public final String density;

    @SerializedName("extra")
    public final List<KeyValuePair> extras;

    public DeviceData(String deviceId, String name, String model, String make,
                      String manufacturer, String platform, int width, int height, String density,
                      List<KeyValuePair> extras) {
        this.deviceId = deviceId;
        this.name = name;
        this.model = model;
        this.make = make;
        this.manufacturer = manufacturer;
        this.platform = platform;
        this.width = width;
        this.height = height;
        this.density = density;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }

    /**
     * Strings that are never set stay null, and width and height stay 0.
     */
    public static class Builder {

        private final String deviceId;

        private final String name;

        private final List<KeyValuePair> extras;

        private String model;

        private String make;

        private String manufacturer;

        private String platform;

        private int width;

        private int height;

        private String density;

        /**
         * Starts extras as an empty list so addExtra can append straight away.
         */
        public Builder(String deviceId, String name) {
            this.deviceId = deviceId;
            this.name = name;
            this.extras = Lists.newArrayList();
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setMake(String make) {
            this.make = make;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setDensity(String density) {
            this.density = density;
            return this;
        }

        /**
         * Skips null and any pair already present by equals, so adding the same pair twice keeps
         * one copy.
         */
        public Builder addExtra(KeyValuePair extra) {
            if (extra != null && !this.extras.contains(extra)) {
                this.extras.add(extra);
            }
            return this;
        }

        /**
         * Iterates the given list directly, so a null list throws NullPointerException. Null or
         * duplicate entries inside it are skipped by addExtra.
         */
        public Builder addExtras(List<KeyValuePair> extras) {
            for (KeyValuePair extra : extras) {
                addExtra(extra);
            }
            return this;
        }

        /**
         * Passes the builder's own extras list, not a copy, so extras added to this builder after
         * build also appear in the built object.
         */
        public DeviceData build() {
            return new DeviceData(deviceId, name, model, make, manufacturer, platform, width,
                    height, density, extras);
        }
    }
}
