/*
 * Shows a comment thread as a flat list: setList walks nested comments depth first, placing each
 * comment before its replies and recording a parentId on each one. Rows are ProtectCommentItemView
 * instances, bound with the comment, the adapter's topic id and the row position.
 */
package com.ixratia.next.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.next.app.base.KrBaseBaseAdapter;
import com.ixratia.next.app.model.Comment;
import com.ixratia.next.app.widget.ProtectCommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 保护呀 —— 评论
 * 
 */
public class ProtectCommentAdapter extends KrBaseBaseAdapter {

	private Long topicId;

	public ProtectCommentAdapter(Context context, Long topicId) {
		super(context);
		items = new ArrayList<Comment>();
		this.topicId = topicId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProtectCommentItemView itemView;
		if (convertView == null) {
			itemView = new ProtectCommentItemView(context);
		} else {
			itemView = (ProtectCommentItemView) convertView;
		}
		// Each row is bound with the adapter-wide topic id and its own position in the flattened
		// list.
		itemView.bindData(getItem(position), topicId, position);
		return itemView;
	}

	@Override
	public Comment getItem(int position) {
		return (Comment) super.getItem(position);
	}

	public void setList(List<Comment> list) {
		if (list != null && list.size() != 0) {
			appendComments(list, null);
			notifyDataSetChanged();
		}
	}

	// 按深度优先把评论树展开到列表中，并设置每条评论的 parentId
	private void appendComments(List<Comment> list, Comment parent) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (Comment comment : list) {
			if (comment == null) {
				continue;
			}
			items.add(comment);
			// A comment takes its parent's id only when it has a parent and a non-null children
			// list; top-level comments and replies with null children point to themselves. E.g.
			// top-level 5 with reply 8 whose children are null gives both 5 and 8 their own ids.
			if (parent != null && comment.getChildren() != null) {
				comment.setParentId(parent.getId());
			} else {
				comment.setParentId(comment.getId());
			}
			appendComments(comment.getChildren(), comment);
		}
	}

	public void addEntity(int position, Comment entity) {
		// Positions 0 through size-1 insert before the existing item there; size, larger or
		// negative values go to the end through addToLast.
		if (position < items.size() && position >= 0) {
			items.add(position, entity);
			notifyDataSetChanged();
		} else {
			addToLast(entity);
		}
	}

}
