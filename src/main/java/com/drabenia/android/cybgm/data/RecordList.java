package com.drabenia.android.cybgm.data;

import java.util.ArrayList;

import com.drabenia.android.opendata.api.OpenDataSession;

/**
 * 데이터 항목들을 포함하도록 설계된 레코드 목록 클래스.<p>
 * 
 */
public final class RecordList implements OpenDataSession {

	/**
	 * 레코드들을 저장하기 위한 배열
	 */
	protected ArrayList<Record> items;

	/**
	 * 빈 목록을 생성한다.
	 */
	public RecordList() {
		items = new ArrayList<Record>(25);
	}

	/**
	 * 이 목록에 속하는 새로운 레코드를 생성한다. 목록에 추가되지는 않는다.
	 * 
	 * @return 생성된 레코드
	 */
	public final Record createItem() {
		// The new record's owner is this list, but the caller must still call addItem.
		return new Record(this);
	}

	/**
	 * 기존의 레코드를 추가한다.
	 * 
	 * @param item 추가할 레코드 객체
	 */
	public final void addItem(Record item) {
		// Null and duplicate records are accepted as given.
		items.add(item);
	}

	/**
	 * 다른 리스트의 내용을 추가한다.
	 * 
	 * @param item 추가할 리스트 객체
	 */
	public final void addAllItems(RecordList item) {
		if (item != null) {
			ArrayList<Record> list = item.items;
			// References are copied, so both lists then hold the same record objects.
			if (list != null)
				items.addAll(list);
		}
	}

	/**
	 * 포함된 레코드 개수를 얻는다.
	 * 
	 * @return 포함된 레코드 개수
	 */
	public final int size() {
		return items.size();
	}

	/**
	 * 포함된 레코드를 저장하고 있는 배열을 얻는다.
	 * 
	 * @return 레코드 배열
	 */
	public final ArrayList<Record> getItems() {
		// This returns the live list, so changes made through it change this RecordList.
		return items;
	}

	/**
	 * 지정한 번째 인덱스의 데이터를 얻는다.
	 * 
	 * @param index 0부터 시작하는 배열 인덱스
	 * @return 지정한 번째 레코드, 범위가 벗어난 경우 null
	 */
	public final Record getItem(int index) {
		return (index >= 0 && index < items.size()) ? items.get(index)
				: null;
	}
}
