/*
 * Base for request handlers that keeps the RequestConfig given through setConfig. It uses that
 * config to add default parameters and to complete relative URLs. It also builds reflective
 * ResponseBean types around the data type that the response object's class declares, for callers
 * that need the full generic response type.
 */
package app.client.request;

import com.google.volley.network.core.ResponseBean;
import com.google.volley.network.response.IResponse;

import app.core.network.util.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRequest implements RequestHandler {

    public RequestConfig config;

    @Override
    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    /**
     * Copies the config params into the caller's map, so the caller's map is changed and a config
     * key overwrites a caller key of the same name. A null map returns the config's own map
     * itself, not a copy. With no config or no config params, the input comes back unchanged,
     * including null.
     */
    public HashMap<String, String> mergeCommonParams(HashMap<String, String> params) {
        if (config != null && config.getParams() != null) {
            if (null == params) {
                return config.getParams();
            }
            params.putAll(config.getParams());
        }
        return params;
    }

    public String resolveUrl(String url) {
        if (config != null && config.getUrl() != null) {
            if (null == url) {
                return config.getUrl();
            } else if (!(url.startsWith("https") || url.startsWith("http"))) {
                url = config.getUrl() + url;
            }
        }
        return url;
    }

    /**
     * Builds ResponseBean<List<X>>, where TypeUtils.resolveClass finds X from the response object
     * using the index pairs (0,0) and (1,0). When the first interface declared directly on the
     * class is not parameterized, it falls back to ResponseBean<Object>.
     */
    public <T> ParameterizedType buildListType(IResponse<T> iResponse) {
        ParameterizedTypeImpl parameterizedType;
        Type[] genericInterfaces = iResponse.getClass().getGenericInterfaces();
        if (genericInterfaces.length > 0 && genericInterfaces[0] instanceof ParameterizedType) {
            List<TypeUtils.TypeIndex> typeIndexList = new ArrayList<>();
            typeIndexList.add(new TypeUtils.TypeIndex(0, 0));
            typeIndexList.add(new TypeUtils.TypeIndex(1, 0));
            Class listClass = TypeUtils.resolveClass(iResponse, 0, typeIndexList);
            ParameterizedTypeImpl listType = new ParameterizedTypeImpl(List.class,
                    new Class[] {listClass});
            parameterizedType = new ParameterizedTypeImpl(ResponseBean.class, new Type[] {listType});
        } else {
            parameterizedType = new ParameterizedTypeImpl(ResponseBean.class, new Type[] {
                    Object.class});
        }
        return parameterizedType;
    }

    public <T> ParameterizedType buildType(IResponse<T> iResponse) {

        ParameterizedTypeImpl parameterizedType;
        Type[] genericInterfaces = iResponse.getClass().getGenericInterfaces();
        if (genericInterfaces.length > 0 && genericInterfaces[0] instanceof ParameterizedType) {
            // Only interfaces declared directly on the response class are seen. A raw first
            // interface or no interfaces falls back to Object; a generic argument makes this throw.
            Class realClass = (Class) ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[0];
            parameterizedType = new ParameterizedTypeImpl(ResponseBean.class, new Type[]{
                    realClass});
        } else {
            parameterizedType = new ParameterizedTypeImpl(ResponseBean.class, new Type[]{
                    Object.class});
        }
        return parameterizedType;

    }
}
