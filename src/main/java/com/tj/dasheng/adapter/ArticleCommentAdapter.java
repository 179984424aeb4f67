/*
 * Binds article comments into a ListView. Each row shows the commenter's avatar, nickname, time
 * and text, plus a nested list of replies. Tapping a nested reply builds a CommentConfig from the
 * row's article and that reply, and passes it to the reply listener if one is set. Each time a row
 * is bound while the list is scrolled near its end, the position listener is told that row's
 * position. Rows are appended through setItems and removed only by clear.
 */
package com.tj.dasheng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseListAdapter;
import com.tj.dasheng.entity.ArticleDetailBean;
import com.tj.dasheng.entity.CommentConfig;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.text.TextViewUtils;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.commentlist.CommentArticleListView;

import java.util.List;

public class ArticleCommentAdapter extends BaseListAdapter<ArticleDetailBean> {
    /**
     * Called from bind with the row position whenever the last visible row is within two of the
     * adapter count.
     */
    private PositionListener positionListener;
    /**
     * Receives the CommentConfig built when a nested reply is tapped. Taps are ignored while it is
     * null.
     */
    private ReplyListener replyListener;
    /**
     * Used for the default head icon's context and for reading the last visible position during
     * each bind.
     */
    private ListView listView;

    /**
     * The reply listener is not taken here, so it stays null unless assigned later.
     */
    public ArticleCommentAdapter(ListView listView, PositionListener positionListener) {
        this.listView = listView;
        this.positionListener = positionListener;
    }

    /**
     * Invoked on the UI thread from bind, once per bound row that meets the near-end test, so one
     * scroll can deliver several positions.
     */
    public interface PositionListener {
        void onPosition(Integer position);
    }

    /**
     * Receives both the reply context and the article the tapped reply belongs to.
     */
    public interface ReplyListener {
        void onReply(CommentConfig config, ArticleDetailBean bean);
    }

    /**
     * Appends rather than replaces, so repeated calls add up pages. A null list throws
     * NullPointerException at data.size().
     */
    @Override
    public void setItems(List<ArticleDetailBean> data) {
        for (int i = 0; i < data.size(); i++) {
            items.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list and redraws, so the next setItems starts from an empty list.
     */
    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    /**
     * With no items, a fresh empty-state layout is inflated and convertView is not reused.
     * Otherwise the holder stored in the view's tag is reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items.size() == 0){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_aply, null);
        } else {
            CommentViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_article_comment_list, null);
                holder = new CommentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // The position is passed so the reply click can look up the row's article and so the
            // near-end check can report it.
            holder.bind(getItem(position), convertView, position);
        }
        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflated row and kept in the view tag.
     */
    class CommentViewHolder {
        private CircleImageView headerImg;
        private TextView userName, announceTime, content;
        private CommentArticleListView commentList;

        public CommentViewHolder(View convertView) {
            headerImg = (CircleImageView) convertView.findViewById(R.id.header_img);
            userName = (TextView) convertView.findViewById(R.id.user_name);
            announceTime = (TextView) convertView.findViewById(R.id.announce_time);
            content = (TextView) convertView.findViewById(R.id.content);
            commentList = (CommentArticleListView) convertView.findViewById(R.id.commentList);
        }

        /**
         * A null bean leaves the row's views exactly as the previous recycled item left them.
         */
        public void bind(final ArticleDetailBean bean, View convertView, final int position) {
            if (bean != null) {
                ImageLoader.loadImage(bean.memberHeadImg, headerImg, UserInfoUtils.getDefaultHeadIcon(listView.getContext()));
                TextViewUtils.setSafeText(userName, bean.memberNickName);
                TextViewUtils.setSafeText(announceTime, bean.createTime);
                TextViewUtils.setSafeText(content, bean.detail);
                // A new click listener is installed on every bind, so a recycled row never fires
                // for the previous item's replies.
                if (bean.replyResultVos != null && bean.replyResultVos.size() > 0) {
                    commentList.setOnItemClickListener(new CommentArticleListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // commentPosition indexes the bean's own reply list, while the article
                            // is re-read from items at click time using the captured row position.
                            ArticleDetailBean.ReplyResultVosBean item = bean.replyResultVos.get(commentPosition);
                            ArticleDetailBean thisArticle = items.get(position);
                            CommentConfig config = new CommentConfig();
                            config.bbsId  = thisArticle.articleId;
                            config.commentId = thisArticle.id;
                            // The current session's account is the one replying, whatever member
                            // wrote the tapped reply.
                            config.memberId = UserInfoUtils.UserSession.accountId;
                            // Each of the following three fields is copied only when non-empty, so
                            // empty values leave CommentConfig's defaults in place.
                            if (!TextUtils.isEmpty(item.replyMemberId)) {
                                config.replyMemberId = item.replyMemberId;
                            }
                            if (!TextUtils.isEmpty(item.replyMemberNickName)) {
                                config.nickname = item.replyMemberNickName;
                            }
                            if (!TextUtils.isEmpty(item.replyContent)) {
                                config.replyContent = item.replyContent;
                            }
                            if (replyListener != null)
                                replyListener.onReply(config, thisArticle);
                        }
                    });
                    commentList.setDatas(bean.replyResultVos);
                } else {
                    // Passing null clears replies left over from a recycled row.
                    commentList.setDatas(null);
                }
                // Example: with getCount() 20, the listener fires while the last visible position
                // is 18, 19 or 20.
                int last = listView.getLastVisiblePosition();
                if (getCount() - 2 <= last && last <= getCount()) {
                    positionListener.onPosition(position);
                }
            }
        }

    }
}
