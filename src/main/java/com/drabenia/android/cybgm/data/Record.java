package com.drabenia.android.cybgm.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 데이터 XML 파일의 한 항목에 해당하는 키-값 쌍을 표현하기 위한 클래스.
 * <p>
 * XML 계층 구조에 따라 하위 데이터 항목을 처리하기 위한 기능도 포함한다.
 * 
 *  
 */
public final class Record {

	/**
	 * 레코드가 포함된 객체
	 */
	final RecordList owner;

	/**
	 * 속성들을 저장하기 위한 맵.
	 * <p>
	 * key 에는 속성의 이름이, value 에는 속성 값이 저장된다.
	 */
	protected HashMap<String, String> attributes;

	/**
	 * 하위 레코드들을 저장하기 위한 배열.
	 */
	protected ArrayList<Record> children;

	/**
	 * 빈 레코드를 생성한다*/
	public Record(RecordList owner) {
		this.owner = owner;
		// This is a small initial capacity, since a record usually holds only a few fields.
		attributes = new HashMap<String, String>(7);
		children = null;
	}

	/**
	 * 지정한 속성의 값을 얻는다.
	 * 
	 * @param key 속성 이름
	 * @return 속성 값
	 */
	public final String getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * 지정한 속성 값을 지정한다.
	 * 
	 * @param key 속성 이름
	 * @param value 속성 값
	 */
	public final void setAttribute(String key, String value) {
		// A repeated key replaces the earlier value. HashMap also accepts null keys and values.
		attributes.put(key, value);
	}

	/**
	 * 레코드의 속성 맵을 얻는다.
	 * 
	 * @return 속성 맵
	 */
	public final HashMap<String, String> getAttributes() {
		// This returns the live map, so changes made through it change the record.
		return attributes;
	}

	/**
	 * 하위 레코드를 추가한다.
	 * 
	 * @param child 추가할 레코드
	 */
	public final void addChild(Record child) {
		// A null child is ignored. The list is created only on the first add, so getChildCount is
		// 0 without allocating.
		if (child != null) {
			if (children == null)
				children = new ArrayList<Record>();
			children.add(child);
		}
	}

	/**
	 * 지정한 번째 인덱스의 하위 레코드를 얻는다.
	 * 
	 * @param index 0부터 시작하는 배열 인덱스
	 * @return 하위 레코드, 범위가 벗어나거나 하위 레코드가 없는 경우 null
	 */
	public final Record getChild(int index) {
		return (children != null && index >= 0 && index < children
				.size()) ? children.get(index) : null;
	}

	/**
	 * 해당 레코드에 포함된 하위 레코드의 개수를 얻는다.
	 * 
	 * @return 하위 레코드의 개수
	 */
	public final int getChildCount() {
		return children != null ? children.size() : 0;
	}

	/**
	 * 다른 레코드의 하위 레코드들을 추가한다.
	 * 
	 * @param item 하위 레코드들을 가져올 레코드
	 */
	public final void addAllChildren(Record item) {
		if (item != null) {
			// Only references are copied, so both records then share the same child objects.
			ArrayList<Record> list = item.children;
			if (list != null) {
				if (children == null)
					children = new ArrayList<Record>();
				children.addAll(list);
			}
		}
	}

	/**
	 * 레코드가 속한 리스트의 항목 개수를 얻는다.
	 * 
	 * @return 레코드를 포함하는 리스트에 포함된 항목 개수
	 */
	public final int getItemCount() {
		// owner is the list that created this record. The count comes from that list even if this
		// record was never added to it.
		return owner.items.size();
	}

}
