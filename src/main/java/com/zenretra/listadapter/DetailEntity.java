/*
 * Plain holder for one detail row, which DetailAdapter reads: name and content fill the row's two
 * text views, and layoutId picks its layout.
 */
package com.zenretra.listadapter;

/**
 * One list row: a title, a note, a content text and the layout it is shown in.
 */
public class DetailEntity {
	public String name;
	public String note;
	public String content;
	public int layoutId;

	public DetailEntity(String name, String note, String content, int layoutId) {
		this.name = name;
		this.note = note;
		this.content = content;
		this.layoutId = layoutId;
	}
}
