package unnamed;

import lombok.Getter;
import lombok.Setter;

/**
 * 分页相关信息
 *
 */
@Getter
@Setter
public class PagingInfo {
    /**
     * 当前页码
     */
    private int pageIndex;
    /**
     * 每页条数
     */
    private int pageSize;
    /**
     * 总页数
     */
    private int pageCount;
}
