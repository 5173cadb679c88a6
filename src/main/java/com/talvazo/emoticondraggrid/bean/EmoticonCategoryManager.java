/*
 * Keeps the emoticon categories in two groups, selected and unselected, and stores them through
 * the category DAO as one row per category with an orderId and a selected flag of 1 or 0. A single
 * lazily created instance owns the DAO. When storage holds no selected rows, reading the selected
 * list clears the table, writes the built-in defaults and returns them. Read the selected list
 * before the unselected one, because that read sets the flag that decides whether an empty
 * unselected result falls back to the defaults.
 */
package com.talvazo.emoticondraggrid.bean;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.talvazo.emoticondraggrid.dao.EmoticonCategoryDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 功能：底部所有分类Category管理
*/
public class EmoticonCategoryManager {
	/**
	 * Built-in defaults, returned as they are while storage is empty. Saving them rewrites their
	 * orderId and selected fields in place, so after a default save the selected ones carry
	 * orderId 0, 1, 2 instead of 1, 2, 3.
	 */
	public static List<EmoticonCategory> selectedCategoryList = new ArrayList<EmoticonCategory>();
	public static List<EmoticonCategory> unselectedCategoryList = new ArrayList<EmoticonCategory>();
	public static EmoticonCategoryManager emoticonCategoryManager;
	private EmoticonCategoryDao categoryDao;
	/**
	 * Set to true once stored selected rows are found and never reset afterwards. It stops the
	 * unselected list from falling back to the defaults after the user has moved every category
	 * into the selected group.
	 */
	private boolean userExist = false;
	static {
		selectedCategoryList.add(new EmoticonCategory(1, "Happy", 1, 1));
		selectedCategoryList.add(new EmoticonCategory(2, "Sad", 2, 1));
		selectedCategoryList.add(new EmoticonCategory(3, "Face", 3, 1));

		unselectedCategoryList.add(new EmoticonCategory(4, "Animal", 1, 0));
		unselectedCategoryList.add(new EmoticonCategory(5, "Action", 2, 0));
		unselectedCategoryList.add(new EmoticonCategory(6, "Kissing", 3, 0));
		unselectedCategoryList.add(new EmoticonCategory(7, "Winking", 4, 0));
	}

	private EmoticonCategoryManager(Context ctx) throws SQLException {
		if (categoryDao == null) {
			categoryDao = new EmoticonCategoryDao(ctx);
		}
	}

	/**
	 * Returns the shared instance; only the context passed on the first call is used to build the
	 * DAO.
	 */
	public static EmoticonCategoryManager getManager(Context ctx) throws SQLException {
		if (emoticonCategoryManager == null) {
			emoticonCategoryManager = new EmoticonCategoryManager(ctx);
		}
		return emoticonCategoryManager;
	}
	
	public void deleteAllCategories() {
		categoryDao.clearTable();
	}

	public List<EmoticonCategory> getSelectedCategoryList() {
		/**
		 * 用于判断SQlite是否已经有用户数据
		 */
		List<Map<String, String>> categories = categoryDao.listCache("selected= ?", new String[] { "" + 1 });
		List<EmoticonCategory> resultList = null;
		// No stored selection means the table is empty or was never filled, so the defaults are
		// written to storage and the static list itself is returned.
		if (categories == null || categories.isEmpty()) {
			initDefaultCategoryList();
			return selectedCategoryList;
		} else {
			userExist = true;
			int i = categories.size();
			resultList = new ArrayList<EmoticonCategory>();
			for (int j = 0; j < i; j++) {
				EmoticonCategory item = new EmoticonCategory();

				// Row values come back as strings, so the numeric columns are parsed with
				// Integer.valueOf.
				item.setId(Integer.valueOf(categories.get(j).get("id")));
				item.setName(categories.get(j).get("name"));
				item.setOrderId(Integer.valueOf(categories.get(j).get("orderId")));
				item.setSelected(Integer.valueOf(categories.get(j).get("selected")));

				resultList.add(item);
			}
		}
		return resultList;
	}

	public List<EmoticonCategory> getUnselectedCategoryList() {
		/**
		 * 用于初始化时，从SQLiet中查找未选择的分类
		 */
		List<EmoticonCategory> resultList = null;
		resultList = new ArrayList<EmoticonCategory>();
		List<Map<String, String>> categories = categoryDao.listCache("selected= ?", new String[] { "" + 0 });

		if (categories != null && !categories.isEmpty()) {
			for (Map<String, String> category : categories) {
				EmoticonCategory item = new EmoticonCategory();

				item.setId(Integer.valueOf(category.get("id")));
				item.setName(category.get("name"));
				item.setOrderId(Integer.valueOf(category.get("orderId")));
				item.setSelected(Integer.valueOf(category.get("selected")));
				resultList.add(item);
			}
		} else if (!userExist) {
			// Only this fallback returns the shared static list; otherwise the result is a fresh
			// list, which stays empty when stored data exists but has no unselected rows.
			resultList = unselectedCategoryList;
		}
		return resultList;
	}

	/**
	 * save the user's selection of categories
	 * */
	public void saveSelectedCategoryList(List<EmoticonCategory> list) {
		if (list == null) {
			return;
		}
		// A category's index in the list becomes its stored orderId. The loop stops at the first
		// null element, so entries after it are not saved.
		for (int i = 0; i < list.size(); i++) {
			EmoticonCategory temp = list.get(i);
			if (temp != null) {
				temp.setOrderId(i);
				temp.setSelected(1);
				categoryDao.addCache(temp);
			} else
				break;
		}
	}

	/**
	 * save the user's unselected categories
	 * */
	public void saveUnselectedCategoryList(List<EmoticonCategory> list) {
		// Works like the selected save but stores selected 0, and it does not guard against a null
		// list.
		for (int i = 0; i < list.size(); i++) {
			EmoticonCategory temp = list.get(i);
			if (temp != null) {
				temp.setOrderId(i);
				temp.setSelected(0);
				categoryDao.addCache(temp);
			} else
				break;
		}
	}

	/*
	 * 清空后保存默认的已选择和未选择分类
	 */
	public void initDefaultCategoryList() {
		Log.d("deleteAll", "deleteAll");
		// Clearing first leaves the table holding only the default rows that the next two calls
		// add.
		deleteAllCategories();
		saveSelectedCategoryList(selectedCategoryList);
		saveUnselectedCategoryList(unselectedCategoryList);
	}
}
