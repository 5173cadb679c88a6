/*
 * Declares the storage operations for category rows: queries take a selection with ? placeholders
 * plus matching arguments, and each row comes back as a map of column name to string value.
 */
package com.talvazo.emoticondraggrid.dao;

import android.content.ContentValues;

import com.talvazo.emoticondraggrid.bean.EmoticonCategory;

import java.util.List;
import java.util.Map;

/*
 * 功能：操作SQlite表格的接口
*/
public interface EmoticonCategoryDaoInterface {

	// 查看某一分组
	public Map<String, String> viewCache(String selection, String[] selectionArgs);

	// 查看所有分组
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

	// 添加分组
	public boolean addCache(EmoticonCategory category);

	// 删除分组
	public boolean deleteCache(String selection, String[] selectionArgs);

	// 更新分组
	public boolean updateCache(ContentValues updateValues, String whereClause, String[] whereArgs);

	/**
	 * Removes every stored category; the manager calls it before writing the defaults.
	 */
	public void clearTable();

}
