/*
 * Holds a server JSON response and turns a JSON string into it: the top level carries an int code,
 * free-form message and description values, and a data object. The data object holds two strings,
 * t1 and t2, and two lists whose entries have the same eight fields. JSONStrToJavaBeanObj is the
 * entry point: fastjson builds the tree and fills each level through its public setters. Callers
 * then read the result through the getters.
 */
package com.jm.jie.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class ChujierenBean {

    /**
     * Primitive int, so it stays 0 when the JSON has no code key; a missing code cannot be told
     * apart from a real 0.
     */
    private int code;
    /**
     * Typed Object so that any JSON value under this key (string, number, nested object or null)
     * is kept as fastjson built it, with no type conversion.
     */
    private Object message;
    private Object description;
    /**
     * Stays null when the JSON has no data key or it is null, so callers must check it before
     * reading the lists or strings.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload under the data key: t1 and t2 are kept as raw strings, and the two lists are bound
     * element by element into their own entry classes.
     */
    public static class DataBean {

        private String t1;
        private String t2;
        /**
         * Null, not empty, when the key is absent; an empty JSON array gives an empty list.
         */
        private List<ListBean> list;
        private List<NoHolidayListBean> noHolidayList;

        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }

        public String getT2() {
            return t2;
        }

        public void setT2(String t2) {
            this.t2 = t2;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<NoHolidayListBean> getNoHolidayList() {
            return noHolidayList;
        }

        public void setNoHolidayList(List<NoHolidayListBean> noHolidayList) {
            this.noHolidayList = noHolidayList;
        }

        /**
         * One entry of the list array; the capitalised field names are reached only through the
         * setters, which fastjson uses to bind each JSON property.
         */
        public static class ListBean {

            private int Id;
            private String UserPhone;
            private String Name;
            private String Signature;
            private String Quantity;
            private String TaskId;
            /**
             * Like Id, a primitive that defaults to 0 when the property is missing.
             */
            private int Hot;
            private String Accid;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getUserPhone() {
                return UserPhone;
            }

            public void setUserPhone(String userPhone) {
                UserPhone = userPhone;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getSignature() {
                return Signature;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public String getQuantity() {
                return Quantity;
            }

            public void setQuantity(String quantity) {
                Quantity = quantity;
            }

            public String getTaskId() {
                return TaskId;
            }

            public void setTaskId(String taskId) {
                TaskId = taskId;
            }

            public int getHot() {
                return Hot;
            }

            public void setHot(int hot) {
                Hot = hot;
            }

            public String getAccid() {
                return Accid;
            }

            public void setAccid(String accid) {
                Accid = accid;
            }
        }

        /**
         * Same eight fields as ListBean but a separate type, so entries of the two lists cannot be
         * mixed or assigned to each other without copying field by field.
         */
        public static class NoHolidayListBean {

            private int Id;
            private String UserPhone;
            private String Name;
            private String Signature;
            private String Quantity;
            private String TaskId;
            private int Hot;
            private String Accid;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getUserPhone() {
                return UserPhone;
            }

            public void setUserPhone(String userPhone) {
                UserPhone = userPhone;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getSignature() {
                return Signature;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public String getQuantity() {
                return Quantity;
            }

            public void setQuantity(String quantity) {
                Quantity = quantity;
            }

            public String getTaskId() {
                return TaskId;
            }

            public void setTaskId(String taskId) {
                TaskId = taskId;
            }

            public int getHot() {
                return Hot;
            }

            public void setHot(int hot) {
                Hot = hot;
            }

            public String getAccid() {
                return Accid;
            }

            public void setAccid(String accid) {
                Accid = accid;
            }
        }
    }

    /**
     * The anonymous TypeReference subclass hands fastjson the target type; for this non-generic
     * class the result is the same as passing ChujierenBean.class. Malformed JSON makes fastjson
     * throw its JSONException, and the exception is not caught here.
     */
    public static ChujierenBean JSONStrToJavaBeanObj(String jsonStr) {
        return JSON.parseObject(jsonStr, new TypeReference<ChujierenBean>() {
        });
    }
}
