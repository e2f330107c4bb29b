// Stand-in for the Qiyu customer-chat SDK's YSFUserInfo (com.qiyukf.unicorn.api), which no registry
// serves: the user the chat is opened for.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
