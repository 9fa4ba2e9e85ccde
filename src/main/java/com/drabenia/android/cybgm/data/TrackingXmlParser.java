package com.drabenia.android.cybgm.data;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 파일을 분석하면서 추적 대상 태그별 통계 정보를 수집하기 위한 클래스.<br>
 * 이 클래스는 {@link XmlEventListener} 를 구현하여 파싱 과정에서 event 동작을 수행한다.
 * <p>
 * 
 * 
 */
public final class TrackingXmlParser extends XmlParser implements
		XmlEventListener {

	/**
	 * 현재 데이터 블록의 태그 종류를 저장한다.
	 * <p>
	 * 기본값은 null.
	 */
	private String currentType = null;

	/**
	 * 현재 추적된 태그 개수.
	 */
	private int recordCount = 0;

	/**
	 * 추적 대상 태그 이름들을 저장하고 있는 맵.
	 */
	protected HashMap<String, Integer> trackedNames = new HashMap<String, Integer>();

	/**
	 * 태그별 통계 정보를 저장할 맵.
	 */
	protected TagStatsMap tree = null;

	/**
	 * 기본 이벤트 리스너를 등록한 새로운 파서(parser) 객체를 생성한다.
	 */
	public TrackingXmlParser() {
		// Registering itself routes every event from XmlParser.parse into notifyListener below.
		super.setListener(this);
	}

	/**
	 * 추적할 태그 이름을 지정한다.
	 * <p>
	 * 이 이름의 태그가 시작되면 이후의 레코드들이 해당 태그의 통계에 반영된다.
	 * 
	 * @param name 태그 이름
	 */
	public final void addTrackedName(String name) {
		// Only the presence of the name matters. The stored value is never read.
		trackedNames.put(name, 1);
	}
	
	/**
	 * XML 요소(<code>START_TAG</code>, <code>TEXT</code>, <code>END_TAG</code>)가 처리된 후에 객체의 동작을 수행한다.
	 * 
	 * @param event 이벤트 종류
	 * @param name 태그 이름
	 * @param item 데이터 레코드
	 */
	@Override
	public final void notifyListener(int event, String name, Record item) {
		// tree is created only at START_DOCUMENT, so getTree returns null before the first parse,
		// and each parse replaces it. recordCount and currentType are not reset, so startIndex
		// carries over across parses.
		switch (event) {// XML 처리 이벤트 발생
		case XmlPullParser.START_DOCUMENT:// 데이터 처리 시작
			tree = new TagStatsMap(this);
			break;
		case XmlPullParser.START_TAG:// 태그 시작
			// Tracked names are checked first, so a tracked name equal to tagName is never counted
			// as a record.
			if (trackedNames.containsKey(name)) {
				currentType = name;
				TagStats stat = tree.getStats(currentType);
				if (stat != null) {
					// If the same tracked tag opens again, startIndex is overwritten while
					// occurrences keep adding up. With a and b tracked,
					// <a><sub/><sub/></a><b><sub/></b> gives a: start 0, count 2, and b: start 2,
					// count 1.
					stat.startIndex = recordCount;
				}
			} else if (name.equals(tagName)) {
				recordCount++;
				// A record before any tracked tag gets a null type and is counted under the null
				// key.
				item.setAttribute("@data_type", currentType);
				TagStats stat = tree.getStats(currentType);
				if (stat != null) {
					stat.occurrences++;
				}
			}
			break;
		}
	}
	
	/**
	 * 태그별 통계 정보 맵을 얻는다.
	 * 
	 * @return 태그별 통계 정보 맵
	 */
	public final TagStatsMap getTree() {
		return tree;
	}
}
