/*
 * Holds one entry for a more-button list: a display name, an icon resource id and a function id,
 * plus enabled, visibility and toggle flags that callers read and update.
 */
package com.htc.video.videowidget.videoview.widget;

class MoreBtnListItem {

	private String Name;
	private int imageRes;
	private int mFunctionID;
	private boolean mEnabled;
	private boolean mVisibility;
	private boolean mToggleVisibility;
	private boolean mToggleStates;
	
	/**
	 * New items start enabled and visible, with the toggle hidden and off. mToggleVisibility has
	 * no setter here, so it stays false after construction.
	 */
	public MoreBtnListItem(String name, int iconRes, int functionID) {
		Name = name;
		imageRes = iconRes;
		mFunctionID = functionID;
		mEnabled = true;
		mVisibility = true;
		mToggleVisibility = false;	
		mToggleStates = false;	
	}

	public String getName() {
		return Name;
	}
	
	public void setName(String name){
		this.Name = name;
	}

	public int getImageRes() {
		return imageRes;
	}

	public int getFunctionID() {
		return mFunctionID;
	}

	public void setEnabled(boolean flag) {
		mEnabled = flag;
	}

	public boolean getEnabled() {
		return mEnabled;
	}

	public void setVisibility(boolean flag) {
		mVisibility = flag;
	}

	public boolean getVisibility() {
		return mVisibility;
	}

	public boolean getToggleVisibility() {
		return mToggleVisibility;
	}
	
	public void setToggleState(boolean flag) {
		mToggleStates = flag;
	}

	public boolean getToggleState() {
		return mToggleStates;
	}
	
	
}
