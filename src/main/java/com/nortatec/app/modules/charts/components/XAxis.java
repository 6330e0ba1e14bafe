package com.nortatec.app.modules.charts.components;

/** The axis of labels under (or over) a bar or line chart, one label per x index. */
public class XAxis extends AxisBase {

	public enum XAxisPosition {
		TOP, BOTTOM
	}

	/**
	 * The labels default to the top.
	 */
	private XAxisPosition position = XAxisPosition.TOP;
	private int spaceBetweenLabels = 4;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	/**
	 * The least room between two labels, in characters; labels that would come closer are left
	 * out (every second one, every third one...).
	 */
	public void setSpaceBetweenLabels(int characters) {
		// Counted in characters, not dp, and not checked, so a negative value is kept as given.
		spaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
