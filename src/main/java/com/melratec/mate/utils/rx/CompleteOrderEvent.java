package com.melratec.mate.utils.rx;

/**
 * @ClassName: CompleteOrderEvent
 * @Description:完成订单事件
 */
public class CompleteOrderEvent {
}
