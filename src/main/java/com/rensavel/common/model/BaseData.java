package com.rensavel.common.model;

import java.io.Serializable;

/**
 * Model数据基类
 */

public class BaseData implements Serializable {
}
