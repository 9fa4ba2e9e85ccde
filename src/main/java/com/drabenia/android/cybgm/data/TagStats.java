package com.drabenia.android.cybgm.data;

/**
 * XML 태그에 대한 통계 정보를 저장하기 위한 클래스.
 * 
 *  
 */
public final class TagStats {

	/**
	 * 태그가 포함된 객체
	 */
	final TrackingXmlParser owner;
	
	/**
	 * 태그가 시작될 때까지 수집된 레코드 개수.
	 * <p>
	 * 기본값은 0.
	 */
	public int startIndex;

	/**
	 * 태그 아래에서 수집된 레코드 개수.
	 */
	public int occurrences;
	
	/**
	 * 태그의 통계 객체를 생성한다.
	 */
	public TagStats(TrackingXmlParser owner) {
		// Both counts start at zero. TrackingXmlParser.notifyListener updates them during parsing.
		this.owner = owner;
		this.startIndex = 0;
		this.occurrences = 0;
	}
}
