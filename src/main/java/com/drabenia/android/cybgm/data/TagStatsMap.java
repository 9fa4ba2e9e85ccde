package com.drabenia.android.cybgm.data;

import java.util.HashMap;

/**
 * 태그 이름별 통계 정보를 저장하기 위한 맵.<br>
 * 요청한 태그의 통계 객체가 없으면 새로 만들어 저장한다.
 *
 */
public final class TagStatsMap {

	/**
	 * XML Parser
	 */
	final TrackingXmlParser owner;
	
	/**
	 * 태그 정보들을 저장하기 위한 맵.
	 * <p>
	 * <code>key</code>에는 태그 이름이, <code>value</code>에는 통계 정보가 저장된다.
	 */
	protected HashMap<String, TagStats> stats;
	
	public TagStatsMap(TrackingXmlParser parser) {
		this.owner = parser;
		this.stats = new HashMap<String, TagStats>();
	}
	
	/**
	 * This never returns null. The first request for a key creates and stores zeroed stats, and a
	 * null key is accepted.
	 */
	public final TagStats getStats(String key) {
		TagStats item = stats.get(key);
		if (item == null) {
			item = new TagStats(owner);
			stats.put(key, item);
		}
		return item;
	}
	
}
