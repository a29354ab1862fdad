-- Tables of the platform; run at every start, so each statement may run again.

CREATE TABLE IF NOT EXISTS sys_user (
    UserId VARCHAR(64) NOT NULL PRIMARY KEY,
    LoginName VARCHAR(255),
    UserType INT,
    ChineseName VARCHAR(255),
    PhotoFileFingerprint VARCHAR(255),
    Gender VARCHAR(64),
    Birthday VARCHAR(64),
    PhoneNum VARCHAR(64),
    EmailAddress VARCHAR(255),
    UserStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_auth (
    UserId VARCHAR(64) NOT NULL PRIMARY KEY,
    LoginName VARCHAR(255),
    ChineseName VARCHAR(255),
    Password VARCHAR(64),
    EmailAddress VARCHAR(255),
    PhoneNum VARCHAR(64),
    IpAddress VARCHAR(64),
    AuthMode INT,
    AuthStatus INT,
    DeviceNum INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_enterprise_relation (
    RelId VARCHAR(64) NOT NULL PRIMARY KEY,
    UserId VARCHAR(64),
    EntId VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_emp_relation (
    RelId VARCHAR(64) NOT NULL PRIMARY KEY,
    UserId VARCHAR(64),
    EmpId VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_enterprise_base (
    EntId VARCHAR(64) NOT NULL PRIMARY KEY,
    EntName VARCHAR(255),
    ShortName VARCHAR(255),
    NameSpelling VARCHAR(255),
    EntCode VARCHAR(64),
    Contacts VARCHAR(255),
    ContactsTel VARCHAR(64),
    ContactsEMail VARCHAR(255),
    Fax VARCHAR(64),
    EntAddress VARCHAR(255),
    ZipCode VARCHAR(64),
    LegalName VARCHAR(255),
    EntStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_unit (
    OrgUnitID VARCHAR(64) NOT NULL PRIMARY KEY,
    OrgUnitName VARCHAR(255),
    OrgUnitCode VARCHAR(64),
    OrgUnitDesc VARCHAR(255),
    OrgUnitStatus INT,
    OrgUnitType INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_unit_relation (
    RelId VARCHAR(64) NOT NULL PRIMARY KEY,
    MainOrgUnitID VARCHAR(64),
    SubOrgUnitID VARCHAR(64),
    RelType INT,
    Sequence INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_com (
    ComID VARCHAR(64) NOT NULL PRIMARY KEY,
    ComName VARCHAR(255),
    ComCode VARCHAR(64),
    ComType INT,
    ComStatus INT,
    ComDesc VARCHAR(255),
    ComFunc VARCHAR(255),
    CoordinateId VARCHAR(64),
    PosX DECIMAL(12,6),
    PosY DECIMAL(12,6),
    CantonCode VARCHAR(64),
    RelId VARCHAR(64),
    MainOrgUnitID VARCHAR(64),
    RelType INT,
    Idx INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_coordinate (
    CoordinateId VARCHAR(64) NOT NULL PRIMARY KEY,
    PosX DECIMAL(12,6),
    PosY DECIMAL(12,6),
    CoordinateSystem VARCHAR(64),
    CoordinateStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_com_canton_relation (
    RelId VARCHAR(64) NOT NULL PRIMARY KEY,
    ComID VARCHAR(64),
    CantonCode VARCHAR(64),
    RelType INT,
    Sequence INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_dept (
    DeptID VARCHAR(64) NOT NULL PRIMARY KEY,
    DeptName VARCHAR(255),
    DeptCode VARCHAR(64),
    DeptDesc VARCHAR(255),
    DeptTel VARCHAR(64),
    DeptHead VARCHAR(255),
    DeptStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_post (
    PostID VARCHAR(64) NOT NULL PRIMARY KEY,
    PostName VARCHAR(255),
    PostCode VARCHAR(64),
    PostDesc VARCHAR(255),
    PostStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_emp (
    EmpID VARCHAR(64) NOT NULL PRIMARY KEY,
    EmpName VARCHAR(255),
    EmpCode VARCHAR(64),
    EmpDesc VARCHAR(255),
    EmpType INT,
    Phone VARCHAR(64),
    ExtensionNum VARCHAR(64),
    EmailAddress VARCHAR(255),
    Birthday VARCHAR(64),
    PoliticalOutlook VARCHAR(255),
    MaritalStatus VARCHAR(64),
    IDNumber VARCHAR(255),
    Education VARCHAR(255),
    AccountNature VARCHAR(255),
    EntryTime VARCHAR(64),
    Employment VARCHAR(255),
    AccountLocation VARCHAR(255),
    Address VARCHAR(255),
    EmpStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_group (
    GroupID VARCHAR(64) NOT NULL PRIMARY KEY,
    GroupName VARCHAR(255),
    GroupCode VARCHAR(64),
    GroupDesc VARCHAR(255),
    GroupStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
    RoleID VARCHAR(64) NOT NULL PRIMARY KEY,
    ProductCode VARCHAR(64),
    RoleCode VARCHAR(64),
    RoleName VARCHAR(255),
    RoleDesc VARCHAR(255),
    RoleStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu (
    MenuID VARCHAR(64) NOT NULL PRIMARY KEY,
    MenuCode VARCHAR(64),
    MenuName VARCHAR(255),
    ParentMenucode VARCHAR(255),
    ProductCode VARCHAR(64),
    Sequence BIGINT,
    MenuUrl VARCHAR(255),
    ParamsJson VARCHAR(255),
    OpenTypeCode VARCHAR(64),
    MenuStatus INT,
    MenuClass VARCHAR(255),
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_func (
    FuncID VARCHAR(64) NOT NULL PRIMARY KEY,
    ProductCode VARCHAR(64),
    FuncCode VARCHAR(64),
    FuncName VARCHAR(255),
    MenuCode VARCHAR(64),
    ServiceCode VARCHAR(64),
    Sequence INT,
    FuncStatus INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_service (
    ServiceID VARCHAR(64) NOT NULL PRIMARY KEY,
    ProductCode VARCHAR(64),
    ServiceCode VARCHAR(64),
    ServiceName VARCHAR(255),
    ServiceStatus INT,
    Sequence INT,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_unit_menu_relation (
    RelID VARCHAR(64) NOT NULL PRIMARY KEY,
    OrgUnitID VARCHAR(64),
    MenuID VARCHAR(64),
    Sequence INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_unit_func_relation (
    RelID VARCHAR(64) NOT NULL PRIMARY KEY,
    OrgUnitID VARCHAR(64),
    FuncID VARCHAR(64),
    Sequence INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_unit_service_relation (
    RelID VARCHAR(64) NOT NULL PRIMARY KEY,
    OrgUnitID VARCHAR(64),
    ServiceID VARCHAR(64),
    Sequence INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_canton (
    CantonCode VARCHAR(64) NOT NULL PRIMARY KEY,
    ParentCantonCode VARCHAR(64),
    CantonName VARCHAR(255),
    CantonFullName VARCHAR(255),
    CantonLevel INT,
    CantonType VARCHAR(64),
    PostCode VARCHAR(64),
    AreaCode VARCHAR(64),
    CoordinateId VARCHAR(64),
    CantonStatus INT,
    IsEndNode INT DEFAULT 0,
    EnableDatetime DATETIME,
    DisableDatetime DATETIME,
    CreaterID VARCHAR(64),
    CreateTime DATETIME,
    UpdaterID VARCHAR(64),
    UpdateTime DATETIME
) DEFAULT CHARSET = utf8mb4;


CREATE TABLE IF NOT EXISTS sys_product (
    ProductCode VARCHAR(64) NOT NULL PRIMARY KEY,
    ProductName VARCHAR(255),
    ProductStatus INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu_demo (
    menuID VARCHAR(64) NOT NULL PRIMARY KEY,
    menuUrl VARCHAR(255),
    menuClass VARCHAR(255),
    menuCode VARCHAR(64),
    menuName VARCHAR(255),
    parentMenucode VARCHAR(64),
    productCode VARCHAR(64),
    menuStatus INT,
    sequence INT
) DEFAULT CHARSET = utf8mb4;
