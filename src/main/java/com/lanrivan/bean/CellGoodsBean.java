package com.lanrivan.bean;

/**
 * Page of goods of a goods tab. Same payload as GoodsBean, so CellGoodsBean.DataBean.ListBean is
 * GoodsBean.DataBean.ListBean and its lists go straight to the goods adapters.
 */
public class CellGoodsBean extends GoodsBean {
}
