/*
 * Builds one TextView per reply on each setDatas call, after removing the old lines, and hides
 * itself when the list is null or empty. A line shows the replier's nickname and a full-width
 * colon, then the content; a missing nickname or content is left out. Clicks report the reply's
 * index through the single OnItemClickListener. The listener is read at click time, so it can be
 * set before or after the data.
 */
package com.tj.dasheng.views.commentlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.dasheng.entity.ArticleDetailBean;

import java.util.List;

/** The replies under one comment, a line each as "name: reply"; a tap on a line reports its index. */
public class CommentArticleListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public CommentArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<ArticleDetailBean.ReplyResultVosBean> replies) {
        removeAllViews();
        // Visibility is set before the null check, so a null list both clears and hides the view.
        setVisibility(replies == null || replies.isEmpty() ? GONE : VISIBLE);
        if (replies == null) {
            return;
        }
        for (int i = 0; i < replies.size(); i++) {
            final int position = i;
            ArticleDetailBean.ReplyResultVosBean reply = replies.get(i);
            TextView line = new TextView(getContext());
            String name = TextUtils.isEmpty(reply.replyMemberNickName) ? "" : reply.replyMemberNickName + "：";
            line.setText(name + (reply.replyContent == null ? "" : reply.replyContent));
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(line);
        }
    }
}
