package com.lanrivan.activity;

/**
 * 交易详情: the detail of goods whose type is not "2" (callers pass id and type). It is the screen
 * GoodsDetailBuyActivity already implements (goods-info-get by id and type, TradeChildFrg tabs
 * 合约/详情/评论/商品, buy, collect, cart, store, chat).
 */
public class TradeActivity extends GoodsDetailBuyActivity {
}
