// Stand-in for JPush's TagAliasCallback (cn.jiguang.sdk:jpush, Android client): the answer to
// JPushInterface.setAliasAndTags; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
