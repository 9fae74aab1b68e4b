package com.ixnevik.basicData;

import java.util.List;
import java.util.Map;

/**
 * 基础信息管理器，提供对基础数据继承的基本操作接口
 */
public interface BasicDataOperator {


    /**
     * 查询{@link BasicData}对象对应的数据的数量
     *
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 如果查询到该基础数据，返回基础数据的条目数，只有为0时，表示无基础数据，
     * 否则返回-1并输出异常信息
     */
    <T> long count(Class<T> clazz);

    /**
     * 清空所有基础数据表中记录
     */
    <T> void deleteAll();

    /**
     * 删除基础数据表中所有数据
     *
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 返回删除数据的条目数
     */
    <T> int deleteBasicData(Class<T> clazz);

    /**
     * 删除基础数据表中冗余数据，即状态字段不为1的数据
     *
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 返回删除数据的条目数
     */
    <T> int deleteInvalid(Class<T> clazz);


    /**
     * 根据字段名及对应的值查询基础数据，如果数据表中存在多个符合条件的数据，返回表中第一行数据，如果需获得所有的结果，可以调用
     * {@link #queryListByField(String,String,Class)}查询，
     * 如果无指定数据，则返回null
     *
     * @param field 字段值
     * @param val   结果中需含有的字段数据
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 如果没有找到请求的记录，则返回null，否则返回对应的数据类的数据对象，如果调用报错，则返回null并打印异常
     */
    <T> T queryByField(String field, String val, Class<T> clazz);


    /**
     * 根据字段名及对应的值查询基础数据
     *
     * @param field 数据库字段名称，查询所有含该字段及对应值的返回结果
     * @param val   结果中需含有的字段数据
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 如果没有找到请求的记录，则返回null，否则返回对应的数据类的数据对象list，如果调用报错，则返回null并打印异常
     */
    <T> List<T> queryListByField(String field, String val, Class<T> clazz);


    /**
     * 查找该对象类对应的基础数据表中所有的数据
     *
     * @param clazz 基础数据类
     * @param <T>   基础数据类型
     * @return 如果该对象类需查询的表含有数据，则返回所有的基础数据列表，否则返回null
     */
    <T> List<T> queryBasicDataList(Class<T> clazz);

    /**
     * 根据查询条件，模糊查询对应表名的基础数据
     *
     * @param clazz 基础数据类
     * @param map   查询条件,map中的Key使用数据库字段
     * @param <T>   基础数据类型
     * @return 返回符合条件的数据列表，如果查询结果为null,返回null
     */
    <T> T queryBasicDataByLike(Class<T> clazz, Map<String, ?> map);

    /**
     * 根据多个查询条件，模糊查询对应表名的基础数据
     *
     * @param clazz 基础数据类
     * @param map   查询条件map,map中Key
     *              使用对象中数据库字段，value使用需查询的值
     * @param <T>   基础数据类型
     * @return 返回符合条件的数据列表，如果查询结果为null,返回null
     */
    <T> List<T> queryBasicDataListByLike(Class<T> clazz, Map<String, ?> map);


    /**
     * 根据某字段与条件一组条件的匹配进行精确查询，并将查询所的结果通过List<T>形式返回
     * 如果有一组数据，第一条数据字段1的值是X，第二条数据，字段1的值的值是Y，当参数是Map<[字段1,X],[字段1,Y]>时
     * 调用该方法会返回这两条数据，而调用{@link #queryBasicDataListByLike(Class,Map)}
     * 不会有任何数据返回
     *
     * @param clazz 基础数据类
     * @param map   查询条件map,Map中Key的使用数据库字段，value使用需查询的值
     * @param <T>   基础数据类型
     * @return 如果查询结果为null,返回null
     */
    <T> List<T> queryBasicDataListByEqual(Class<T> clazz, final Map<String, String> map);


    /**
     * 根据某字段与条件组里任意条件的匹配进行精确查询
     *
     * @param clazz       基础数据类
     * @param field       字段名
     * @param condictions 查询条件，可放多个查询条件
     * @param <T>         基础数据类型， 如果查询结果为null,返回null
     * @return 返回查询结果
     */
    <T> List<T> queryBasicDataListByOr(Class<T> clazz, String field, Object... condictions);

}
