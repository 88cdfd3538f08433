/*
 * Holds one pile-test record (method, contract and signing details, a date, a list of sampling
 * tasks and a list of supervisors) and flattens it into an Android Parcel so it can be passed
 * between components. Flattening nests three levels. The outer object writes its scalar fields,
 * then its task list, and each task writes its own fields and its list of DetectUser entries;
 * supervisors are written as a typed list. Each level is rebuilt by its CREATOR through a
 * protected Parcel constructor. That constructor must read values in exactly the order, and with
 * the matching method family, that its writeToParcel used, because a Parcel stores no field names.
 */
package com.quaromex.xieshi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder with no validation: every String and list field may be null, and lists are kept
 * by reference, so a caller that changes a list after passing it in also changes this object.
 */
public class FoundationPileExamBean implements Parcelable{

    private String foundationpileMethodName;//检测方法名
    private String foundationpileMethodId;//检测方法ID
    private String contractProjectName;
    private String foundationpileDate;//-打灌桩日期
    private String contractIsJlpxjc;//-是否为监理平行检测
    private int id;
    private String detectionCompanyMembercode;
    private String contractSignNumber;
    private String foundationpileSignNumber;//-签到单号
    /**
     * After unparceling, this is a fresh ArrayList created by the Parcel constructor and filled by
     * readList, not the list the sender held.
     */
    private List<FoundationpileTaskVo> foundationpileTaskVoList;//-取样任务
    /**
     * Unlike the task list, this list is parceled with the typed-list calls, so it is rebuilt
     * through FoundationpileSupervisorVo.CREATOR without needing a class loader.
     */
    private List<FoundationpileSupervisorVo> supvsrs;//-监理人


    /**
     * The parameter order differs from both the field order and the parcel order:
     * foundationpileSignNumber comes before contractSignNumber. Both are Strings, so swapping them
     * at a call site compiles without error and stores the values in the wrong fields.
     */
    public FoundationPileExamBean(String foundationpileMethodName,String foundationpileMethodId,String contractProjectName,String foundationpileDate,
                                  String contractIsJlpxjc,int id,
                                  String detectionCompanyMembercode,String foundationpileSignNumber,
                                  String contractSignNumber,List<FoundationpileTaskVo> foundationpileTaskVoList,List<FoundationpileSupervisorVo> supvsrs){
        this.foundationpileMethodName = foundationpileMethodName;
        this.detectionCompanyMembercode = detectionCompanyMembercode;
        this.id = id;
        this.contractSignNumber = contractSignNumber;
        this.foundationpileMethodId = foundationpileMethodId;
        this.contractProjectName = contractProjectName;
        this.foundationpileSignNumber = foundationpileSignNumber;
        this.foundationpileDate = foundationpileDate;
        this.contractIsJlpxjc = contractIsJlpxjc;
        this.foundationpileTaskVoList = foundationpileTaskVoList;
        this.supvsrs = supvsrs;
    }

    public void setFoundationpileMethodName(String foundationpileMethodName) {
        this.foundationpileMethodName = foundationpileMethodName;
    }

    public String getFoundationpileMethodName() {
        return foundationpileMethodName;
    }

    public void setFoundationpileMethodId(String foundationpileMethodId) {
        this.foundationpileMethodId = foundationpileMethodId;
    }

    public String getFoundationpileMethodId() {
        return foundationpileMethodId;
    }

    public void setContractProjectName(String contractProjectName) {
        this.contractProjectName = contractProjectName;
    }

    public String getContractProjectName() {
        return contractProjectName;
    }

    public String getContractSignNumber(){
        return contractSignNumber;
    }

    public void setContractSignNumber(String contractSignNumber){
        this.contractSignNumber = contractSignNumber;
    }
    public void setDetectionCompanyMembercode(String detectionCompanyMembercode) {
        this.detectionCompanyMembercode = detectionCompanyMembercode;
    }

    public String getDetectionCompanyMembercode() {
        return detectionCompanyMembercode;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFoundationpileSignNumber(String foundationpileSignNumber) {
        this.foundationpileSignNumber = foundationpileSignNumber;
    }

    public String getFoundationpileSignNumber() {
        return foundationpileSignNumber;
    }

    public void setFoundationpileDate(String foundationpileDate) {
        this.foundationpileDate = foundationpileDate;
    }

    public String getFoundationpileDate() {
        return foundationpileDate;
    }

    public void setContractIsJlpxjc(String contractIsJlpxjc) {
        this.contractIsJlpxjc = contractIsJlpxjc;
    }

    public String getContractIsJlpxjc() {
        return contractIsJlpxjc;
    }

    public void setFoundationpileTaskVoList(List<FoundationpileTaskVo> foundationpileTaskVoList) {
        this.foundationpileTaskVoList = foundationpileTaskVoList;
    }

    public List<FoundationpileTaskVo> getFoundationpileTaskVoList() {
        return foundationpileTaskVoList;
    }

    public void setSupvsrs(List<FoundationpileSupervisorVo> supvsrs) {
        this.supvsrs = supvsrs;
    }

    public List<FoundationpileSupervisorVo> getSupvsrs() {
        return supvsrs;
    }



    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the scalars first in a fixed sequence, with contractIsJlpxjc third and ahead of id
     * rather than in declaration order, then the two lists; flags is ignored. Any field added here
     * must be read back at the same position in the Parcel constructor, or every later value
     * shifts and is read as the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.foundationpileMethodName);
        dest.writeString(this.foundationpileMethodId);
        dest.writeString(this.contractIsJlpxjc);
        dest.writeInt(this.id);
        dest.writeString(this.detectionCompanyMembercode);
        dest.writeString(this.contractSignNumber);
        dest.writeString(this.contractProjectName);
        dest.writeString(this.foundationpileSignNumber);
        dest.writeString(this.foundationpileDate);
        // writeList writes each element as a generic value tagged with its class name, which is
        // why the reading side has to supply a class loader that can find FoundationpileTaskVo.
        dest.writeList(this.foundationpileTaskVoList);
        // writeTypedList writes only a count and each element's contents, so the reader must know
        // the element type and use createTypedArrayList with the matching CREATOR; a null list is
        // written as a null marker and read back as null.
        dest.writeTypedList(this.supvsrs);
    }

    /**
     * Mirrors writeToParcel: reads the nine scalar values in write order, then the task list, then
     * the supervisor list.
     */
    protected FoundationPileExamBean(Parcel in) {
        this.foundationpileMethodName = in.readString();
        this.foundationpileMethodId = in.readString();
        this.contractIsJlpxjc = in.readString();
        this.id = in.readInt();
        this.detectionCompanyMembercode = in.readString();
        this.contractSignNumber = in.readString();
        this.contractProjectName = in.readString();
        this.foundationpileSignNumber = in.readString();
        this.foundationpileDate = in.readString();
        // The list must exist before readList runs, because readList appends into the list it is
        // given rather than returning a new one.
        this.foundationpileTaskVoList = new ArrayList<FoundationpileTaskVo>();
        // This class's loader resolves the nested FoundationpileTaskVo named in each element's
        // tag; a loader that cannot see that class would make unmarshalling fail.
        in.readList(this.foundationpileTaskVoList, FoundationPileExamBean.class.getClassLoader());
        // Pairs with the writeTypedList call in writeToParcel; each element is built by
        // FoundationpileSupervisorVo.CREATOR.
        this.supvsrs = in.createTypedArrayList(FoundationpileSupervisorVo.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so its
     * name and type must stay as they are. It delegates to the protected Parcel constructor and
     * sizes arrays for typed-array reads.
     */
    public static final Creator<FoundationPileExamBean> CREATOR = new Creator<FoundationPileExamBean>() {
        @Override
        public FoundationPileExamBean createFromParcel(Parcel source) {
            return new FoundationPileExamBean(source);
        }

        @Override
        public FoundationPileExamBean[] newArray(int size) {
            return new FoundationPileExamBean[size];
        }
    };

    /**
     * A supervisor entry of two Strings, parceled as name then number and read back by the Parcel
     * constructor in that same order.
     */
    public static class FoundationpileSupervisorVo implements Parcelable {//-监理人
        private String supvsrName;
        private String supvsrNo;

        public FoundationpileSupervisorVo(String supvsrName,String supvsrNo){
            this.supvsrName = supvsrName;
            this.supvsrNo = supvsrNo;
        }

        public String getSupvsrName() {
            return supvsrName;
        }

        public void setSupvsrName(String supvsrName) {
            this.supvsrName = supvsrName;
        }

        public String getSupvsrNo() {
            return supvsrNo;
        }

        public void setSupvsrNo(String supvsrNo) {
            this.supvsrNo = supvsrNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.supvsrName);
            dest.writeString(this.supvsrNo);
        }

        protected FoundationpileSupervisorVo(Parcel in) {
            this.supvsrName = in.readString();
            this.supvsrNo = in.readString();
        }

        public static final Creator<FoundationpileSupervisorVo> CREATOR = new Creator<FoundationpileSupervisorVo>() {
            @Override
            public FoundationpileSupervisorVo createFromParcel(Parcel source) {
                return new FoundationpileSupervisorVo(source);
            }

            @Override
            public FoundationpileSupervisorVo[] newArray(int size) {
                return new FoundationpileSupervisorVo[size];
            }
        };
    }

    /**
     * One sampling task. It has its own CREATOR, so it can be rebuilt either through readList's
     * class-name lookup, as the outer class does, or directly by type.
     */
    public static class FoundationpileTaskVo implements Parcelable{
        private String foundationpileTaskName;
        private int detectionPlanQuantity;//检测数量
        private int id;//任务数id
        private String detectionPlanEndTime;//检测结束时间
        private int detectionPlanStatus;//任务状态
        private String detectionPlanStartTime;//检测开始时间
        private String foundationpileTaskId;
        /**
         * Kept as a String, so it compares against "0" and "1" as text. It is separate from the
         * int detectionPlanStatus.
         */
        private String status;//状态:接口声明的消息为tasktype，status为0时表示任务下发，1表示撤回
        /**
         * Stored as a String although the planned quantity is an int, so any arithmetic between
         * the two needs a parse that can fail on non-numeric text.
         */
        private String actualQuantity;
        private String actualStartTime;
        private String actualEndTime;
        /**
         * Parceled with writeTypedList and read back through DetectUser.CREATOR, so a null list
         * round-trips as null rather than as an empty list.
         */
        private List<FoundationpileTaskVo.DetectUser> detectUsers;

        /**
         * The argument order differs from the fields: end time comes before start time, id follows
         * the plan status, and the trailing Strings run actualQuantity, foundationpileTaskId,
         * status. Several adjacent parameters share a type, so a misordered call compiles
         * silently.
         */
        public FoundationpileTaskVo(String foundationpileTaskName,int detectionPlanQuantity,String detectionPlanEndTime,int detectionPlanStatus,
                      int id,String detectionPlanStartTime,List<DetectUser> detectUsers ,String actualStartTime,String actualEndTime,
                      String actualQuantity,String foundationpileTaskId,String status){
            this.foundationpileTaskName = foundationpileTaskName;
            this.detectionPlanQuantity = detectionPlanQuantity;
            this.id = id;
            this.detectionPlanEndTime = detectionPlanEndTime;
            this.detectionPlanStatus = detectionPlanStatus;
            this.detectionPlanStartTime = detectionPlanStartTime;
            this.detectUsers = detectUsers;
            this.actualStartTime = actualStartTime;
            this.actualEndTime = actualEndTime;
            this.foundationpileTaskId = foundationpileTaskId;
            this.status = status;
            this.actualQuantity = actualQuantity;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setFoundationpileTaskName(String foundationpileTaskName) {
            this.foundationpileTaskName = foundationpileTaskName;
        }

        public String getFoundationpileTaskName() {
            return foundationpileTaskName;
        }

        public void setDetectionPlanQuantity(int detectionPlanQuantity) {
            this.detectionPlanQuantity = detectionPlanQuantity;
        }

        public int getDetectionPlanQuantity() {
            return detectionPlanQuantity;
        }

        public void setDetectionPlanEndTime(String detectionPlanEndTime) {
            this.detectionPlanEndTime = detectionPlanEndTime;
        }

        public String getDetectionPlanEndTime() {
            return detectionPlanEndTime;
        }

        public void setDetectionPlanStatus(int detectionPlanStatus) {
            this.detectionPlanStatus = detectionPlanStatus;
        }

        public int getDetectionPlanStatus() {
            return detectionPlanStatus;
        }

        public void setDetectionPlanStartTime(String detectionPlanStartTime) {
            this.detectionPlanStartTime = detectionPlanStartTime;
        }

        public String getDetectionPlanStartTime() {
            return detectionPlanStartTime;
        }

        public void setActualStartTime(String actualStartTime) {
            this.actualStartTime = actualStartTime;
        }

        public String getActualStartTime() {
            return actualStartTime;
        }

        public void setActualEndTime(String actualEndTime) {
            this.actualEndTime = actualEndTime;
        }

        public String getActualEndTime() {
            return actualEndTime;
        }

        public void setActualQuantity(String actualQuantity) {
            this.actualQuantity = actualQuantity;
        }

        public String getActualQuantity() {
            return actualQuantity;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setFoundationpileTaskId(String foundationpileTaskId) {
            this.foundationpileTaskId = foundationpileTaskId;
        }

        public String getFoundationpileTaskId() {
            return foundationpileTaskId;
        }

        public List<DetectUser> getDetectUsers() {
            return detectUsers;
        }

        public void setDetectUsers(List<DetectUser> detectUsers) {
            this.detectUsers = detectUsers;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, plan quantity, id, plan start, plan end and plan status, then the user
         * list, then the actual start and end, actual quantity, task id and status. The Parcel
         * constructor relies on this exact sequence, including the two ints that follow the name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.foundationpileTaskName);
            dest.writeInt(this.detectionPlanQuantity);
            dest.writeInt(this.id);
            dest.writeString(this.detectionPlanStartTime);
            dest.writeString(this.detectionPlanEndTime);
            dest.writeInt(this.detectionPlanStatus);
            dest.writeTypedList(this.detectUsers);
            dest.writeString(this.actualStartTime);
            dest.writeString(this.actualEndTime);
            dest.writeString(this.actualQuantity);
            dest.writeString(this.foundationpileTaskId);
            dest.writeString(this.status);
        }

        protected FoundationpileTaskVo(Parcel in) {
            this.foundationpileTaskName = in.readString();
            this.detectionPlanQuantity = in.readInt();
            this.id = in.readInt();
            this.detectionPlanStartTime = in.readString();
            this.detectionPlanEndTime = in.readString();
            this.detectionPlanStatus = in.readInt();
            // Reads the user list at the same point writeToParcel wrote it, between the plan
            // status and the actual start time; moving it on only one side would misread every
            // later field.
            this.detectUsers = in.createTypedArrayList(DetectUser.CREATOR);
            this.actualStartTime = in.readString();
            // same order as writeToParcel
            this.actualEndTime = in.readString();
            this.actualQuantity = in.readString();
            this.foundationpileTaskId = in.readString();
            this.status = in.readString();
        }

        public static final Creator<FoundationpileTaskVo> CREATOR = new Creator<FoundationpileTaskVo>() {
            @Override
            public FoundationpileTaskVo createFromParcel(Parcel source) {
                return new FoundationpileTaskVo(source);
            }

            @Override
            public FoundationpileTaskVo[] newArray(int size) {
                return new FoundationpileTaskVo[size];
            }
        };

        /**
         * A pair of Strings parceled as certNo then nam; the Parcel constructor reads them back in
         * that order.
         */
        public static class DetectUser implements Parcelable {
            private String certNo;
            private String nam;

            public DetectUser(String certNo,String nam){
                this.certNo = certNo;
                this.nam = nam;
            }
            public String getCertNo() {
                return certNo;
            }

            public void setCertNo(String certNo) {
                this.certNo = certNo;
            }

            public String getNam() {
                return nam;
            }

            public void setNam(String nam) {
                this.nam = nam;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.certNo);
                dest.writeString(this.nam);
            }

            protected DetectUser(Parcel in) {
                this.certNo = in.readString();
                this.nam = in.readString();
            }

            public static final Creator<DetectUser> CREATOR = new Creator<DetectUser>() {
                @Override
                public DetectUser createFromParcel(Parcel source) {
                    return new DetectUser(source);
                }

                @Override
                public DetectUser[] newArray(int size) {
                    return new DetectUser[size];
                }
            };
        }
    }

}
