/*
 * Names the set of path ids chosen for one external account, identified by its source type and
 * external id. It is an immutable holder printed as Gson JSON.
 */
package com.drarevio.mercury.data.api.model.path;

import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathSetting {

	public final ExternalType source;

	@SerializedName("external_id")
	public final String externalId;

	/**
	 * The caller's list reference is stored as given, so later changes to that list show through
	 * this object.
	 */
	@SerializedName("path_ids")
	public final List<String> pathIds;

	public PathSetting(ExternalType source, String externalId, List<String> pathIds) {
		this.source = source;
		this.externalId = externalId;
		this.pathIds = pathIds;
	}

	@Override
	public String toString() {
		return Serializers.getGson().toJson(this);
	}
}
