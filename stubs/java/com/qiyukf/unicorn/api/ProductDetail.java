// Stand-in for the Qiyu customer-chat SDK's ProductDetail (com.qiyukf.unicorn.api), which no registry
// serves: the product a chat is about (the app only passes it along).
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
