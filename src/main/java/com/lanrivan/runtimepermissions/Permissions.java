package com.lanrivan.runtimepermissions;

/**
 * The three outcomes a permission check can give.
 */
enum Permissions {

    GRANTED,       // 允许
    DENIED,       //拒绝
    NOT_FOUND;       //没有找到
}
