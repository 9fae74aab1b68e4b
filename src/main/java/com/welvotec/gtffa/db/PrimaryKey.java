package com.welvotec.gtffa.db;

/**
 表字段属性：数据库主键
 */
public class PrimaryKey extends Property
{
}
