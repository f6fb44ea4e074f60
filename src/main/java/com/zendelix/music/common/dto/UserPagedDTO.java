package com.zendelix.music.common.dto;

import javax.validation.constraints.Min;

/**
 * Paging for list requests: the page starts at item startIndex and holds up to pageSize items.
 */
public class UserPagedDTO extends BasicUserDTO {

    @Min(value = 0)
    private int startIndex;
    @Min(value = 1)
    private int pageSize;

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
