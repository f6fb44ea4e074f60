/*
 * Adds nothing to BasicUserDTO, so the request carries the user id alone.
 */
package com.zendelix.music.common.dto;

public class SearchSongDTO extends BasicUserDTO {
}
