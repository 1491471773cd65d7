package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:公共服务文件上传
 * <p/>
 */
public class FileUploadRequestBean extends BaseRequestBean {

}
