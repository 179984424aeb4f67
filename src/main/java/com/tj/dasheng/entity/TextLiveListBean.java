/*
 * Holds one text live page: a theme, a UserBean and a list of DataListBean messages. Each
 * DataListBean implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type
 * adapter calls getItemType to pick each row's layout. Items start as LEFT and change only through
 * setItemType.
 */
package com.tj.dasheng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TextLiveListBean {

    public String theme;
    public UserBean user;
    public List<DataListBean> dataList;

    /**
     * UserBean is a non-static inner class, so each instance is tied to an enclosing
     * TextLiveListBean.
     */
    public class UserBean {

        public String avatar;
        public String createTime;
        public String email;
        public String lastLoginTime;
        public String mobile;
        public String nickNmae;
        public String onlineStatus;
        public String password;
        public String status;
        public String token;
        public String userId;
        public String username;
    }

    public static class DataListBean implements MultiItemEntity {
        /**
         * content : 哈哈  不闹呢  天气不错他了  我想要去玩   哈哈哈哈  还有啊   一直想改没有改掉   紧接着 你能发我吗  特管局官方微博   但是说他
         * createTime : 1513827780
         * id : 1
         * memberId : 1001000003
         * msgType : 2
         * replyId : 1
         * userId : 1
         * memberHeadImg:memberHeadImg，//投资人用户头像
         "userHeadImg": userHeadImg //practitioner用户头像
         */

        public String content;
        public String createTime;
        public String id;
        public String memberId;
        public String msgType;
        public String replyId;
        public String userId;
        public String memberHeadImg;//会员头像
        public String memberNickName;//会员昵称
        public String userHeadImg;//practitioner用户头像
        public String userNickName;//practitioner用户昵称
        public String replyContent;//文章标题
        public int type;

        public DataListBean() {

            // The field initializer below has already set LEFT before this body runs; this
            // assignment sets it again, so new items start as LEFT.
            itemType = LEFT;
        }

        private int itemType = LEFT;
        /**
         * LEFT is 1 and RIGHT is 2. These are the only values this class names, but setItemType
         * accepts any int.
         */
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
